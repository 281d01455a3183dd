package org.elviro.rastreamentoveicular.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.elviro.rastreamentoveicular.observer.FinishObserver;

/**
 * Fetches the portal images DownloadImageUtils recorded and saves each to the app's files as
 * "<chave>.png".
 */
public class ImageUtils {

    private int pendentes;
    private boolean falhou;

    /**
     * Calls onResume once every image is saved (at once when there is none), or onError when one
     * could not be fetched or saved.
     */
    public void loadImg(ImageLoader imageLoader, final Context context, final FinishObserver finishObserver) {
        Map<String, ?> imagens = context.getSharedPreferences(DownloadImageUtils.PREFERENCES_IMAGENS, Context.MODE_PRIVATE).getAll();
        pendentes = imagens.size();
        if (pendentes == 0) {
            finishObserver.onResume();
            return;
        }
        for (final Map.Entry<String, ?> imagem : imagens.entrySet()) {
            imageLoader.get((String) imagem.getValue(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // The first, immediate call has no bitmap while the image is being fetched.
                    if (response.getBitmap() != null) {
                        try (FileOutputStream out = context.openFileOutput(imagem.getKey() + ".png", Context.MODE_PRIVATE)) {
                            response.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (IOException e) {
                            falhou = true;
                        }
                        terminar(finishObserver);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    falhou = true;
                    terminar(finishObserver);
                }
            });
        }
    }

    private void terminar(FinishObserver finishObserver) {
        if (--pendentes == 0) {
            if (falhou) {
                finishObserver.onError();
            } else {
                finishObserver.onResume();
            }
        }
    }
}
