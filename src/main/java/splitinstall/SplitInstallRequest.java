package splitinstall;

import java.util.ArrayList;

/**
 * A request for installing modules and languages.
 *
 * Use {@link Builder} to collect the module names and languages.
 */
public final class SplitInstallRequest {

    /**
     * Builder class for {@link SplitInstallRequest} objects.
     */
    public final static class Builder {
        /**
         * Mutable raw lists that callers fill directly, since the builder has no add methods.
         */
        public final ArrayList moduleNames;
        public final ArrayList languages;

        public Builder() {
            moduleNames = new ArrayList<>();
            languages = new ArrayList<>();
        }
    }

    public final ArrayList moduleNames;
    public final ArrayList languages;

    /**
     * Copies the module names and languages collected by the builder.
     */
    public SplitInstallRequest(Builder builder) {
        // Copies, so later changes to the builder's lists never alter a request already built.
        moduleNames = new ArrayList<>(builder.moduleNames);
        languages = new ArrayList<>(builder.languages);
    }

    @Override
    public String toString() {
        return String.format("SplitInstallRequest{modulesNames=%s,languages=%s}", moduleNames,
                languages);
    }
}
