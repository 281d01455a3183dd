/*
 * Lets the user submit a mobile code and, when a matching portal is found, moves on to the login
 * screen. Submitting by keyboard or button runs acessar, which checks the input and connectivity,
 * shows a modal progress dialog and sends the code with a token through PortalDadosRequest. The
 * request reports back through one of three listeners: success, error or unauthorized. On success,
 * a non-null portalDadosDAO.get() leads to saving images from the portal parameters and loading an
 * image, and the FinishObserver then opens LoginActivity or shows an error. Every failure path
 * dismisses the shared progressDialog and shows a Snackbar, and onDestroy dismisses the dialog
 * too.
 */
package org.elviro.rastreamentoveicular.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import br.com.grooups.mportal.application.R;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalParametrosDAO;
import org.elviro.rastreamentoveicular.observer.FinishObserver;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkConstants;
import org.elviro.rastreamentoveicular.request.portaldados.PortalDadosRequest;
import org.elviro.rastreamentoveicular.utils.DownloadImageUtils;
import org.elviro.rastreamentoveicular.utils.ImageUtils;
import org.elviro.rastreamentoveicular.utils.LruBitmapCache;
import org.elviro.rastreamentoveicular.utils.TipoLinkUtils;
import org.elviro.rastreamentoveicular.utils.VolleyUtils;

/**
 * Holds only view references and helpers; the request callbacks share progressDialog with acessar
 * and onDestroy, so any path that ends a request must dismiss it.
 */
public class MobileCodeActivity extends AppCompatActivity {

    /**
     * Created the first time acessar sends a request and reused for later submissions; it is not
     * cancelable, so only the callbacks and onDestroy close it.
     */
    private ProgressDialog progressDialog;
    private TextInputLayout textInputLayout;
    private TextInputEditText textInputEditText;
    private final DownloadImageUtils downloadImageUtils = new DownloadImageUtils();
    /**
     * The success callback reads this DAO and treats a non-null get() as proof that the portal
     * exists.
     */
    private final PortalDadosDAO portalDadosDAO = new PortalDadosImpl();
    /**
     * Used by the timeout, code 10, default and unauthorized paths to switch links before the
     * message is shown.
     */
    private final TipoLinkUtils tipoLinkUtils = new TipoLinkUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Applied before setContentView so the inflated layout is built with AppTheme attributes.
        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_mobile_code);

        // Three API bands: R and above reads the colour from Resources, O up to R reads it from
        // the Context, and M up to O sets a white status bar with the light-status-bar flag so its
        // icons stay dark and readable; below M the bars are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            getWindow().setStatusBarColor(getResources().getColor(R.color.dayNightBlack));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.dayNightBlack));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            getWindow().setStatusBarColor(getColor(R.color.dayNightBlack));
            getWindow().setNavigationBarColor(getColor(R.color.dayNightBlack));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColor(R.color.dayNightWhite));

        }

        // Both input fields must be set here, because acessar reads them on every submit.
        textInputLayout = findViewById(R.id.text_input_layout_codigo_mobile);

        textInputEditText = findViewById(R.id.text_input_edit_text_codigo_mobile);

        textInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                // Never set to true, so the listener always returns false and leaves the event
                // unconsumed for the editor's own handling.
                boolean retorno = false;

                // Either a hardware Enter key, once when pressed, or the IME Done action submits.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    acessar();

                }

                return retorno;

            }
        });

        // The button and the keyboard action both run acessar, so the two ways of submitting
        // follow exactly the same path.
        final Button button = findViewById(R.id.urlActivityButtom);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                acessar();

            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The code is sent only when the user submits it, not on each return to this screen.

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Masking uiMode keeps only the night bits; UI_MODE_NIGHT_UNDEFINED reaches the default
        // case and follows the system.
        final int nightMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);

        switch (nightMode) {

            case Configuration.UI_MODE_NIGHT_YES:

                // setDefaultNightMode is process-wide in AppCompat, so this also changes the mode
                // of other activities.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                break;

            case Configuration.UI_MODE_NIGHT_NO:

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                break;

            default:

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        }

        // Rebuilds the activity so the new night mode applies.
        recreate();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // A dialog still showing when the activity goes away would stay tied to a dead window, so
        // it is dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }
    }

    /**
     * Runs in this order: empty text shows the warning and stops; otherwise the error is cleared,
     * and null text does nothing further. Without a network only a Snackbar appears. With one, the
     * dialog shows and the request is sent. For example, "" gives only the warning, while "ABC"
     * with a network sends codemobile "ABC".
     */
    public void acessar(){

        if(textInputEditText.getText() != null && textInputEditText.getText().toString().isEmpty()){

            textInputLayout.setError(getString(R.string.edt_txt_activity_mobile_code_warning));

        }else{

            // An empty string replaces any warning left from an earlier empty submit.
            textInputLayout.setError("");

            if(textInputEditText.getText() != null){

                if(ApplicationUtils.getInstance().getNetworkUtils().isActiveNetwork()){

                    // The dialog is reused on a second submit, so its settings are applied again
                    // below, not only on first creation.
                    if(progressDialog == null) {

                        progressDialog = new ProgressDialog(this);

                    }

                    final SpannableString pdString = new SpannableString(getString(R.string.pd_wait).concat("..."));

                    // The span's end is the length of the same concatenated text, so the colour
                    // covers the whole message; if pd_wait were "Wait", the text "Wait..." would
                    // span 0 to 7.
                    pdString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor)), 0, getString(R.string.pd_wait).concat("...").length(), 0);

                    progressDialog.setIndeterminate(true);
                    // Back presses and outside touches cannot close it, which stops a second
                    // submit while a request is in flight.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(pdString);
                    progressDialog.show();

                    // The code is sent exactly as typed, with no trimming, so " ABC " goes with
                    // its spaces.
                    final Map<String, String> portalDadosRequestMap = new HashMap<>();
                    portalDadosRequestMap.put("token", "YOUR_API_TOKEN");
                    portalDadosRequestMap.put("codemobile", textInputEditText.getText().toString());

                    // The listeners are success, error and unauthorized, in that order; each one
                    // shown dismisses the dialog before it reports anything.
                    new PortalDadosRequest().sendRequest(portalDadosRequestMap,
                        new RequestNetwork.RequestNetworkSuccessListener() {

                            @Override
                            public void onSuccess(final NetworkResponse networkResponse) {

                                // OK leads on to the portal check; bad request gives the same
                                // portal-not-found message used when the DAO returns null.
                                if(networkResponse.statusCode == RequestNetworkConstants.REQUEST_OK){

                                    // A null result after an OK response means no portal data was
                                    // stored for this code.
                                    if(portalDadosDAO.get() != null){

                                        final PortalParametrosDAO portalParametrosDAO = new PortalParametrosDAOImpl();

                                        // A copy of the stored parameter map is passed to the
                                        // image download.
                                        final HashMap portalParametrosMap = new HashMap<>(portalParametrosDAO.getPortalParametrosMap());

                                        downloadImageUtils.saveImageDownload(getApplicationContext(), portalParametrosMap);

                                        // Receives the end of the image load: onResume dismisses
                                        // the dialog and opens login, and onError dismisses it and
                                        // keeps the user on this screen with a message.
                                        final FinishObserver finishObserver = new FinishObserver() {

                                            @Override
                                            public void onResume() {

                                                if (progressDialog != null && progressDialog.isShowing()) {

                                                    progressDialog.dismiss();

                                                }

                                                final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);

                                                // The activity is started from the application
                                                // context, not an activity, so Android requires
                                                // FLAG_ACTIVITY_NEW_TASK.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                getApplicationContext().startActivity(intent);

                                            }

                                            @Override
                                            public void onError() {

                                                if (progressDialog != null && progressDialog.isShowing()) {

                                                    progressDialog.dismiss();

                                                }

                                                final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), getString(R.string.snack_search_portal_error), Snackbar.LENGTH_LONG);

                                                snackbarOnError.setTextColor(Color.WHITE);

                                                snackbarOnError.show();

                                            }

                                        };

                                        // A new ImageLoader with a fresh LruBitmapCache, sized by
                                        // getCacheSize, is built for each successful submit on the
                                        // shared Volley request queue; finishObserver is handed to
                                        // loadImg.
                                        new ImageUtils().loadImg(new ImageLoader(VolleyUtils.getInstance(getApplicationContext()).getRequestQueue(),
                                                new LruBitmapCache(LruBitmapCache.getCacheSize(getApplicationContext()))), getApplicationContext(), finishObserver);

                                    }else{

                                        // The dialog is dismissed before the Snackbar so the
                                        // message is not hidden behind the modal dialog.
                                        if (progressDialog != null && progressDialog.isShowing()) {

                                            progressDialog.dismiss();

                                        }

                                        final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), getString(R.string.snack_portal_not_found_error), Snackbar.LENGTH_LONG);

                                        snackbarOnError.setTextColor(Color.WHITE);

                                        snackbarOnError.show();

                                    }
                                }else if(networkResponse.statusCode == RequestNetworkConstants.REQUEST_BAD_REQUEST){

                                    if(progressDialog != null && progressDialog.isShowing()){

                                        progressDialog.dismiss();

                                    }

                                    final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), getString(R.string.snack_portal_not_found_error), Snackbar.LENGTH_LONG);

                                    snackbarOnError.setTextColor(Color.WHITE);

                                    snackbarOnError.show();

                                }

                            }

                        },
                        new RequestNetwork.RequestNetworkErrorListener() {

                            @Override
                            public void onError(final NetworkResponse networkResponseError) {

                                // Dismissed before the null check, so a null error response still
                                // closes the dialog but shows no message.
                                if (progressDialog != null && progressDialog.isShowing()) {

                                    progressDialog.dismiss();

                                }

                                if (networkResponseError != null) {

                                    // Each case shows its own message string, and most append the
                                    // status. For example, a 500 reaches the default case,
                                    // switches the link and shows the generic message followed by
                                    // " 500".
                                    switch (networkResponseError.statusCode) {

                                        case HttpURLConnection.HTTP_CLIENT_TIMEOUT: {

                                            // A timeout switches links before its message, like
                                            // code 10, the default case and the unauthorized
                                            // listener; 403, 20, 30, 40 and 404 do not switch.
                                            tipoLinkUtils.alterLinkDefaultOrContingency();

                                            final String snackbarMessage = getString(R.string.snack_status_code_408_error) + " " + networkResponseError.statusCode;

                                            // 4500 is a custom duration in milliseconds instead of
                                            // a LENGTH constant, used by every Snackbar in the
                                            // error and unauthorized listeners.
                                            final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), snackbarMessage, 4500);

                                            snackbarOnError.setTextColor(Color.WHITE);

                                            snackbarOnError.show();

                                            break;

                                        }

                                        case HttpURLConnection.HTTP_FORBIDDEN: {

                                            final String snackbarMessage = getString(R.string.snack_status_code_403_error) + " " + networkResponseError.statusCode;

                                            final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), snackbarMessage, 4500);

                                            snackbarOnError.setTextColor(Color.WHITE);

                                            snackbarOnError.show();

                                            break;

                                        }

                                        // Codes 10, 20, 30 and 40 are outside the HTTP status
                                        // range; each has its own string, and only 10 also
                                        // switches the link.
                                        case 10: {

                                            tipoLinkUtils.alterLinkDefaultOrContingency();

                                            final String snackbarMessage = getString(R.string.snack_status_code_10_error) + " " + networkResponseError.statusCode;

                                            final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), snackbarMessage, 4500);

                                            snackbarOnError.setTextColor(Color.WHITE);

                                            snackbarOnError.show();

                                            break;

                                        }

                                        case 20: {

                                            final String snackbarMessage = getString(R.string.snack_status_code_20_error) + " " + networkResponseError.statusCode;

                                            final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), snackbarMessage, 4500);

                                            snackbarOnError.setTextColor(Color.WHITE);

                                            snackbarOnError.show();

                                            break;

                                        }

                                        case 30: {

                                            final String snackbarMessage = getString(R.string.snack_status_code_30_error) + " " + networkResponseError.statusCode;

                                            final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), snackbarMessage, 4500);

                                            snackbarOnError.setTextColor(Color.WHITE);

                                            snackbarOnError.show();

                                            break;

                                        }

                                        case 40: {

                                            final String snackbarMessage = getString(R.string.snack_status_code_40_error) + " " + networkResponseError.statusCode;

                                            final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), snackbarMessage, 4500);

                                            snackbarOnError.setTextColor(Color.WHITE);

                                            snackbarOnError.show();

                                            break;

                                        }

                                        // Unlike the other cases, the 404 message does not add the
                                        // status code.
                                        case HttpURLConnection.HTTP_NOT_FOUND: {

                                            final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), getString(R.string.snack_status_code_404_error), 4500);

                                            snackbarOnError.setTextColor(Color.WHITE);

                                            snackbarOnError.show();

                                            break;

                                        }

                                        // Any status not matched above switches the link and shows
                                        // the generic text with the code.
                                        default: {

                                            tipoLinkUtils.alterLinkDefaultOrContingency();

                                            final String snackbarMessage = getString(R.string.snack_status_code_error) + " " + networkResponseError.statusCode;

                                            final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), snackbarMessage, 4500);

                                            snackbarOnError.setTextColor(Color.WHITE);

                                            snackbarOnError.show();

                                        }

                                    }

                                }

                            }

                        },
                        new RequestNetwork.RequestNetworkUnathorizedListener() {

                            @Override
                            public void onUnathorized(final NetworkResponse networkResponse) {

                                // Closes the dialog, switches the link and shows the
                                // authentication message; the response's status is not shown.
                                if (progressDialog != null && progressDialog.isShowing()) {

                                    progressDialog.dismiss();

                                }

                                tipoLinkUtils.alterLinkDefaultOrContingency();

                                final Snackbar snackbarOnError = Snackbar.make(findViewById(R.id.url_id), getString(R.string.snack_authentication_error), 4500);

                                snackbarOnError.setTextColor(Color.WHITE);

                                snackbarOnError.show();

                            }

                        }
                    );

                }else{

                    // Offline, no dialog is shown and no request is sent, so nothing else needs to
                    // be closed.
                    final Snackbar snackbarSemConexao = Snackbar.make(findViewById(R.id.url_id), getString(R.string.snack_not_conection_internet_error), 4500);

                    snackbarSemConexao.setTextColor(Color.WHITE);

                    snackbarSemConexao.show();

                }
            }
        }
    }
}
