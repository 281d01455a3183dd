package org.elviro.rastreamentoveicular.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;

/**
 * Records which portal images ImageUtils fetches: the parameters whose value is the http(s) URL
 * of a .png or .jpg image, under their chave.
 */
public class DownloadImageUtils {

    public static final String PREFERENCES_IMAGENS = "imagens_portal";

    public void saveImageDownload(Context context, HashMap<String, PortalParametros> portalParametrosMap) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_IMAGENS, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, PortalParametros> parametro : portalParametrosMap.entrySet()) {
            String valor = parametro.getValue().getValor();
            if (valor != null && valor.matches("(?i)https?://.+\\.(png|jpg)")) {
                editor.putString(parametro.getKey(), valor);
            }
        }
        editor.apply();
    }
}
