/*
 * Downloads the body at a URL into memory on an AsyncTask and reports the result through native
 * callbacks that carry a long handle. Download creates a task, stores it as the current one and
 * starts it on the UI thread. doInBackground copies the response into a byte buffer, and
 * onPostExecute queues the callbacks on the render thread. Destroy zeroes the handle and cancels
 * the current task, waiting up to five seconds for it to stop.
 */
package com.galvarex;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class SIFWebDownloader
{
    /**
     * The handle given to each native callback. The callbacks read this field only when they run,
     * so after Destroy they receive 0.
     */
    private long thiz = 0;
    private DownloadTask task = null;
    
    SIFWebDownloader(long thisPointer)
    {
        thiz = thisPointer;
    }
    
    void Destroy()
    {
        thiz = 0;
        try
        {
            if (task != null)
            {
                task.cancel(true);
                // Waits at most five seconds; the exception get throws for a cancelled task is
                // swallowed below.
                task.get(5, TimeUnit.SECONDS);
            }
        } catch (Exception ex)
        {
            // Unimportant really...
        }
    }
    
    void Download(final String url_string)
    {
        // Each call replaces the stored task, so Destroy can only cancel the most recent download.
        final DownloadTask newTask = task = new DownloadTask();
        // AsyncTask.execute is meant to be called on the UI thread, which is why the start is
        // posted there. A malformed URL means the task never runs and no callback fires.
        MabActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try
                {
                    //Download a resource
                    newTask.execute(new URL(url_string));
                } catch (MalformedURLException e1)
                {
                    // Unimportant really
                }
            }
        });
    }
    
    private class DownloadTask extends AsyncTask<URL, Void, Boolean>
    {
        /**
         * Holds the whole response in memory, with no size limit.
         */
        private ByteArrayOutputStream output = null;
        
        public DownloadTask()
        {
            super();
            output = new ByteArrayOutputStream();
        }

        @Override
        protected Boolean doInBackground(URL... params)
        {
            URL url = params[0];
            Boolean success = true;
            HttpURLConnection url_connection = null;

            try 
            {
                // Any failure, such as a refused connection, an HTTP error status that makes
                // getInputStream throw, or a broken read, sets success to false. Bytes already
                // buffered are then not delivered.
                url_connection = (HttpURLConnection) url.openConnection();
                BufferedInputStream inputStream =  new BufferedInputStream(url_connection.getInputStream());
                try
                {
                    byte[] buffer = new byte[1024];
                    int bytesRead = 0;
                    while( (bytesRead = inputStream.read(buffer)) != -1 )
                    {
                        output.write(buffer, 0, bytesRead);
                    }
                }
                finally
                {
                    inputStream.close();
                }
            }
            catch( Exception ex )
            {
                success = false;
            }
            finally
            {
                if( url_connection != null )
                {
                    url_connection.disconnect();
                }
            }
            
            return success;
        }
        
        @Override
        protected void onPostExecute(Boolean success)
        {
            // Without an activity no callback is sent, so native code hears nothing about this
            // download.
            if(MabActivity.getInstance() != null)
            {
                MabActivity.getInstance().runOnRenderThread(new Runnable()
                {
                    public void run() 
                    {
                        // On success the two callbacks run in order: first the connection notice,
                        // then the full body.
                        if (success)
                        {
                            SIFWebDownloader.OnConnectionSuccess(thiz);
                            SIFWebDownloader.OnDownloadComplete(thiz, output.toByteArray());
                        }
                        else
                        {
                            SIFWebDownloader.OnDownloadError(thiz);
                        }
                    }
                });
            }
        }
    }
    
    private static native void OnConnectionSuccess(long thiz);
    private static native void OnDownloadComplete(long thiz, byte[] data);
    private static native void OnDownloadError(long thiz);
}
