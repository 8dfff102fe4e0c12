/*
 * Holds one ID3v2 attached-picture frame, keyed by the frame id "APIC", with value-based equality
 * over all four fields including the picture bytes. writeTo passes only the picture type and bytes
 * to the Writer; mime type and description take part in equals, hashCode and toString but are not
 * written.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class PictureFrame extends Frame {
    public final String mimeType;
    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public PictureFrame(String mimeType,String description,int pictureType,byte[] data) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = data;
    }

    @Override
    public final void writeTo(Writer writer) {
        writer.writePicture(this.pictureType, this.pictureData);
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj != null && PictureFrame.class == obj.getClass()) {
            PictureFrame mediaFrame = (PictureFrame)obj;
            return this.pictureType != mediaFrame.pictureType || !Objects.equals(this.mimeType, mediaFrame.mimeType) || !Objects.equals(this.description, mediaFrame.description) || !Arrays.equals(this.pictureData, mediaFrame.pictureData) ? false : true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        String mimeType = this.mimeType;
        int mimeHash = mimeType != null ? mimeType.hashCode() : 0;
        String description = this.description;
        int descriptionHash = description != null ? description.hashCode() : 0;

        // Seeds with 17*31 = 527 and folds each field in with factor 31; for example, type 3 with
        // null strings and null data gives ((530*31)*31)*31 = 15789230. Larger values wrap in int
        // arithmetic.
        return Arrays.hashCode(this.pictureData) + ((((this.pictureType + 527) * 31 + mimeHash) * 31 + descriptionHash) * 31);
    }

    @Override
    public final String toString() {
        return this.id + ": mimeType=" + this.mimeType + ", description=" + this.description;
    }
}
