/*
 * Holds two Uri values given to the constructor, and returns the second on request.
 */
package app.fenvetix.model;

import android.net.Uri;

public class UriPair {
    private Uri firstUri;

    private Uri secondUri;

    public UriPair(Uri uri1, Uri uri2) {
        this.firstUri = uri1;
        this.secondUri = uri2;
    }

    public Uri getSecondUri() {
        return this.secondUri;
    }
}
