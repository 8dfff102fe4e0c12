/*
 * Value holder with final fields for an ad's advertiser name, image URL and icon, with equality
 * based on all three. The constructor requires a non-null image URL but accepts a null name and
 * icon. equals and hashCode treat those two null-safely, so equal objects hash alike.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class OfflineAdAssets {
    public final String advertiserName;
    public final Drawable icon;
    public final String imageUrl;

    public OfflineAdAssets(String advertiserName, String imageUrl, Drawable icon) {
        this.advertiserName = advertiserName;
        if (imageUrl != null) {
            this.imageUrl = imageUrl;
            this.icon = icon;
            return;
        }
        // Thrown before imageUrl is assigned, so no instance ever holds a null imageUrl; equals
        // and hashCode call it without a null check.
        throw new NullPointerException("Null imageUrl");
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OfflineAdAssets) {
            OfflineAdAssets other = (OfflineAdAssets) o;
            String str = this.advertiserName;
            if (str == null ? other.advertiserName == null : str.equals(other.advertiserName)) {
                if (this.imageUrl.equals(other.imageUrl)) {
                    Drawable drawable = this.icon;
                    Drawable drawable2 = other.icon;
                    // Icons compare with Drawable.equals, which for plain Drawable objects is
                    // reference identity.
                    return drawable == null ? drawable2 == null : drawable.equals(drawable2);
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.advertiserName;
        int hashCode = str == null ? 0 : str.hashCode();
        int hashCode2 = this.imageUrl.hashCode();
        Drawable drawable = this.icon;
        // Folds each field into the running hash by XOR, then multiplies by 1000003; a null name
        // or icon contributes 0.
        return (((((hashCode ^ 1000003) * 1000003) ^ hashCode2) * 1000003) ^ (drawable != null ? drawable.hashCode() : 0));
    }

    @Override
    public final String toString() {
        return "OfflineAdAssets{advertiserName=" + this.advertiserName + ", imageUrl=" + this.imageUrl + ", icon=" + this.icon + "}";
    }
}
