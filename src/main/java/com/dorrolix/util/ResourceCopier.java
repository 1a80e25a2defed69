/*
 * Copies a raw resource or an asset into the app's private "music" directory and returns the
 * absolute path of the copy, or null when no file exists there afterward. Both methods skip
 * copying when a file of that name already exists, so an earlier copy is returned as is. If a
 * failure occurs after the output file was opened, the partly written file is deleted. The finally
 * blocks close both streams.
 */
package com.dorrolix.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceCopier {

    public static String copyRawToFile(Context context, int rawId, String fileNmae) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File desFile = null;
        try {
            inputStream = context.getResources().openRawResource(rawId);
            if (inputStream == null) {
                return null;
            }
            // getDir creates the private directory if it does not exist yet.
            File dir = context.getDir("music", Context.MODE_PRIVATE);
            desFile = new File(dir, fileNmae);
            if (desFile.exists()) {
                return desFile.getAbsolutePath();
            }
            fileOutputStream = new FileOutputStream(desFile);
            // Sized to available() but at least 1 byte, because reading into a zero-length array
            // returns 0 rather than -1 and the loop would never end. For example, an available()
            // of 0 gives a 1-byte buffer that is read until -1.
            byte[] buffer = new byte[Math.max(inputStream.available(), 1)];
            while (true) {
                int r = inputStream.read(buffer);
                if (r == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, r);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // An open output stream means desFile was set and may hold partial data. Earlier
            // failures created no file, so there is nothing to delete.
            if (fileOutputStream != null) {
                desFile.delete();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Covers the failure paths: desFile was never assigned, or the partial file was deleted in
        // the catch block.
        if(desFile == null || !desFile.exists())
        {
            return null;
        }

        return  desFile.getAbsolutePath();
    }


    public static String copyAssetToFile(Context context, String fileName)
    {
        InputStream is = null;
        FileOutputStream fos = null;
        File desFile = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            File dir = context.getDir("music", Context.MODE_PRIVATE);
            // fileName may contain slashes, but the parent directories are not created. Opening
            // the output then throws, and the method returns null.
            desFile = new File(dir.getAbsolutePath() + "/" + fileName);
            if (desFile.exists()) {
                return desFile.getAbsolutePath();
            }
            fos = new FileOutputStream(desFile);
            byte[] buf = new byte[1024];
            int readCount = 0;
            // With a 1024-byte buffer, read returns a positive count until end of stream, where it
            // returns -1 and the loop stops.
            while((readCount = is.read(buf)) > 0)
            {
                fos.write(buf, 0, readCount);
            }
            fos.flush();
        }catch (IOException e)
        {
            e.printStackTrace();
            if(fos != null)
            {
                desFile.delete();
            }
        }finally
        {
            if(is != null)
            {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fos != null)
            {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if(desFile == null || !desFile.exists())
        {
            return null;
        }

        return  desFile.getAbsolutePath();
    }

}
