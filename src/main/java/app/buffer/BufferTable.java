package app.buffer;

import java.nio.ByteBuffer;

import androidx.emoji2.text.flatbuffer.Utf8;

public class BufferTable {
    // Returns the offset stored in the vtable, or 0 when the vtable has no such entry.
    public final int __offset(int vtableOffset) {
        int offset = this.vtable;
        return vtableOffset < this.vtableLength ? this.bb.getShort(offset + vtableOffset) : 0;
    }

    public int bb_pos;
    public ByteBuffer bb;

    public int vtable;
    public int vtableLength;

    public final void init(int i, ByteBuffer byteBuffer) {
        ByteBuffer buffer = this.bb = byteBuffer;
        if (buffer != null) {
            this.bb_pos = i;
            // The int at i is a signed distance back to the vtable. For example, i = 100 holding
            // 20 puts the vtable at 80, and its first short is the length.
            int vtableStart = i - buffer.getInt(i);
            this.vtable = vtableStart;
            this.vtableLength = this.bb.getShort(vtableStart);
        } else {
            // With no buffer every field is zero, so __offset returns 0 for any non-negative
            // offset.
            this.bb_pos = 0;
            this.vtable = 0;
            this.vtableLength = 0;
        }
    }

    public BufferTable() {
        // Creates the shared instance on first use.
        Utf8.getDefault();
    }
}
