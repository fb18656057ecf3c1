// Compile-only stand-in for com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
// (transport-runtime), whose fields its callers use are private there, under the name its callers use: the event
// store it uploads from and the store its dropped-event counts go to.
package upload;

import eventstore.EventStore;

public class UploadWorker {
    public final EventStore eventStore;
    public final EventStore healthMetrics;

    public UploadWorker(EventStore eventStore, EventStore healthMetrics) {
        this.eventStore = eventStore;
        this.healthMetrics = healthMetrics;
    }
}
