/*
 * Resolves a picked image's URI to a file path by the kind of URI. Document URIs of the two known
 * providers are split into type and id, file URIs return their own path, and other content URIs
 * are queried for the media store's DATA column. getRealPathFromURI_API19 falls back to the API
 * 11–18 helper for non-document URIs, and the below-11 helper only delegates. queryDataColumn owns
 * its cursor and always closes it.
 */
package app.com.surfer.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked picture's URI, one helper for each API range's picker. A URI that
 * names no file gives null.
 */
public class RealPathUtil {

    private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * ACTION_OPEN_DOCUMENT's URIs: a document of the external storage ("primary:DCIM/a.jpg") or of
     * the media store ("image:42"); other URIs as in getRealPathFromURI_API11to18.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return getRealPathFromURI_API11to18(context, uri);
        }
        // The split yields the volume or media type at index 0 and the relative path or row id at
        // index 1.
        String[] documentId = DocumentsContract.getDocumentId(uri).split(":");
        // Only the primary volume is mapped; a document on any other storage volume falls through
        // and gives null.
        if (EXTERNAL_STORAGE_DOCUMENTS.equals(uri.getAuthority()) && "primary".equalsIgnoreCase(documentId[0])) {
            return Environment.getExternalStorageDirectory() + "/" + documentId[1];
        }
        if (MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
            // The row id is matched against _ID in the external images table only.
            return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{documentId[1]});
        }
        return null;
    }

    /**
     * A file URI's own path, or the data column of a content URI (ACTION_PICK's media URIs).
     */
    public static String getRealPathFromURI_API11to18(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryDataColumn(context, uri, null, null);
    }

    /**
     * Older pickers hand out the same media URIs.
     */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri uri) {
        return getRealPathFromURI_API11to18(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null; getColumnIndexOrThrow throws if the provider offers no
            // DATA column.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            // finally closes the cursor after the return value is computed and also when an
            // exception is thrown.
            cursor.close();
        }
    }
}
