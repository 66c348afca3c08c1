/*
 * Opens a file in another app. FileProvider turns the file into a content URI under the authority
 * named in resources, the content resolver supplies its MIME type, and the view intent grants read
 * access. When no app handles that type, an alert shows the type instead.
 */
package com.samsung.worldcup.base.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.samsung.worldcup.R;

import java.io.File;

public class ContentHelper {
    public static void openFileViewer(Context context, File file) {

        Intent viewer = new Intent();
        // The file must lie under a path the provider declares, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getString(R.string.content_file_provider_authority),
                file);


        viewer.setDataAndType(
                uri,
                context.getContentResolver().getType(uri));

        viewer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        viewer.setAction(Intent.ACTION_VIEW);

        try {
            context.startActivity(viewer);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(context.getString(R.string.content_helper_error_title));
            dialogBuilder.setMessage(String.format(context.getString(R.string.content_helper_error_no_app), viewer.getType()));

            dialogBuilder.setNeutralButton(context.getString(R.string.text_com_3), null);
            dialogBuilder.show();
        }
    }
}
