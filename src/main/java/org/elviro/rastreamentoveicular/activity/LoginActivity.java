/*
 * Validates the typed user and password, checks for an active network, then posts both with the
 * stored portal's mobile code through LoginRequest while a progress dialog covers the screen. Each
 * of the three LoginRequest callbacks (success, error, unauthorized) dismisses that dialog before
 * acting. Only a 200 whose stored session passes isValidSession opens MainActivity and closes this
 * screen; every other result becomes a Snackbar message. The progressDialog field is shared by
 * entrar and onDestroy, which dismisses a dialog still showing when the activity goes away.
 */
package org.elviro.rastreamentoveicular.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import br.com.grooups.mportal.application.R;

import com.android.volley.NetworkResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkConstants;
import org.elviro.rastreamentoveicular.request.login.LoginRequest;

/**
 * Logs the user in to the portal of the stored mobile code and opens MainActivity. Failures are
 * reported through a Snackbar anchored on R.id.login_id.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Created on the first login attempt that gets past validation and the network check, then
     * reused by later attempts; it stays null until then, which onDestroy checks.
     */
    private ProgressDialog progressDialog;
    private TextInputLayout textInputLayoutUsuario;
    private TextInputEditText textInputEditTextUsuario;
    private TextInputLayout textInputLayoutSenha;
    private TextInputEditText textInputEditTextSenha;
    /**
     * Source of the codemobile value sent with every login request.
     */
    private final PortalDadosDAO portalDadosDAO = new PortalDadosImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set before setContentView so the inflated login layout is built with AppTheme.
        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_login);

        textInputLayoutUsuario = findViewById(R.id.text_input_layout_usuario);
        textInputEditTextUsuario = findViewById(R.id.text_input_edit_text_usuario);
        textInputLayoutSenha = findViewById(R.id.text_input_layout_senha);
        textInputEditTextSenha = findViewById(R.id.text_input_edit_text_senha);

        final Button button = findViewById(R.id.btn_entrar);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                entrar();
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Both checks are needed: the dialog may never have been created, or may already be
        // dismissed by one of the callbacks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * An empty user or password shows the field warning. Otherwise the login is sent.
     */
    public void entrar() {

        final String usuario = String.valueOf(textInputEditTextUsuario.getText());
        final String senha = String.valueOf(textInputEditTextSenha.getText());

        // Both fields are updated on every tap, so a field that is now filled loses its old
        // warning (empty error) while an empty one gets its warning. For example, user "ana" with
        // an empty password clears the user warning, shows the password warning and returns below.
        textInputLayoutUsuario.setError(usuario.isEmpty() ? getString(R.string.edt_txt_activity_login_usuario_warning) : "");
        textInputLayoutSenha.setError(senha.isEmpty() ? getString(R.string.edt_txt_activity_login_senha_warning) : "");

        // Both warnings are set before this return, so two empty fields are flagged together in
        // one tap.
        if (usuario.isEmpty() || senha.isEmpty()) {
            return;
        }

        // Checked after validation and before the dialog is shown, so an offline tap sends nothing
        // and only shows the no-connection message.
        if (!ApplicationUtils.getInstance().getNetworkUtils().isActiveNetwork()) {
            mostrarMensagem(getString(R.string.snack_not_conection_internet_error));
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it with back or an outside tap; only the
        // callbacks below close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pd_wait).concat("..."));
        progressDialog.show();

        // The keys "usuario", "senha" and "codemobile" are the fields LoginRequest receives.
        final Map<String, String> loginRequestMap = new HashMap<>();
        loginRequestMap.put("usuario", usuario);
        loginRequestMap.put("senha", senha);
        loginRequestMap.put("codemobile", portalDadosDAO.get().getCodigoMobile());

        new LoginRequest().sendRequest(loginRequestMap,
                new RequestNetwork.RequestNetworkSuccessListener() {
                    @Override
                    public void onSuccess(final NetworkResponse networkResponse) {
                        // Dismissed first so the dialog never stays up after any response,
                        // whichever branch follows.
                        progressDialog.dismiss();
                        // LoginRequest has stored the session of a 200 before this runs.
                        if (networkResponse.statusCode == RequestNetworkConstants.REQUEST_OK
                                && ApplicationUtils.getInstance().getSecurityUtils().isValidSession(new SessaoMobileDAOImpl().get())) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen from the back stack, so back from
                            // MainActivity does not return here.
                            finish();
                        } else {
                            // Reached by a non-200 status or by a 200 whose session is not valid;
                            // a 200 of the second kind shows the error text followed by " 200".
                            mostrarMensagem(getString(R.string.snack_status_code_error) + " " + networkResponse.statusCode);
                        }
                    }
                },
                new RequestNetwork.RequestNetworkErrorListener() {
                    @Override
                    public void onError(final NetworkResponse networkResponseError) {
                        progressDialog.dismiss();
                        mostrarMensagem(getString(R.string.snack_status_code_error) + " " + networkResponseError.statusCode);
                    }
                },
                new RequestNetwork.RequestNetworkUnathorizedListener() {
                    @Override
                    public void onUnathorized(final NetworkResponse networkResponse) {
                        progressDialog.dismiss();
                        // An unauthorized response shows the authentication message, with no
                        // status code appended.
                        mostrarMensagem(getString(R.string.snack_authentication_error));
                    }
                });
    }

    private void mostrarMensagem(String mensagem) {
        // 4500 is a custom duration in milliseconds, and the bar is anchored on the login_id view.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.login_id), mensagem, 4500);
        snackbar.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
