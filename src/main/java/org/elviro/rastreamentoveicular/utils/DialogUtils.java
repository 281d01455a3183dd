/*
 * Builds and shows the app's modal dialogs: an offline-mode prompt when there is no connection, a
 * reset confirmation, a vehicle options menu with a submenu that opens the vehicle's position in
 * an external map app, and lock and unlock command confirmations. Each dialog method inflates its
 * own layout, creates an AlertDialog (themed on Lollipop and later), wires button listeners that
 * dismiss the dialog before acting, and then shows it. The class holds no fields, so each dialog's
 * state lives only in locals captured by its listeners. Navigation and resources go through the
 * AppCompatActivity held by the ApplicationUtils singleton, so a current activity must be set
 * before any button is tapped. The external-map path runs dialogOthersOptions, then dialogOpenOut,
 * which builds the intent with getGeoIntent and passes it to iniciarIntent, which uses
 * checkWazeMaps to pick the target app.
 */
package org.elviro.rastreamentoveicular.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import br.com.grooups.mportal.application.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import org.elviro.rastreamentoveicular.activity.MainOffilneActivity;
import org.elviro.rastreamentoveicular.activity.MobileCodeActivity;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.fragment.FragmentPainel;
import org.elviro.rastreamentoveicular.model.mobile.PortalDados;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;

/**
 * Stateless helper: each call builds a fresh dialog, so one instance can be reused or a new one
 * created per call.
 */
public class DialogUtils {

    /**
     * Shows the no-connection dialog, offering to switch to offline mode; the dialog's context
     * comes from the given view, not from the inflater.
     */
    public void dialogNotInternetConection(LayoutInflater inflater, ViewGroup parent, View view) {

        final View viewDialog = inflater.inflate(R.layout.dialog_without_internet, parent, false);

        // Create and build the dialog.
        AlertDialog.Builder builder;
        // The custom dialog theme is applied only on Lollipop and later; older versions get the
        // builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(view.getContext(), R.style.CustomDialogTheme);
        } else {
            builder = new AlertDialog.Builder(view.getContext());
        }

        builder.setView(viewDialog);

        final AlertDialog alertDialog = builder.create();
        // The title feature is requested after create() but before show(), because window features
        // must be requested before the dialog installs its content.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button btnEntrarModoOffline = viewDialog.findViewById(R.id.mode_offline_btn_mode_offline);
        btnEntrarModoOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The intent is built and started from the singleton's current activity rather
                // than from the dialog's view, and FLAG_ACTIVITY_NEW_TASK is added before
                // starting.
                Intent intent = new Intent(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity(), MainOffilneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().startActivity(intent);
                // overridePendingTransition must follow startActivity directly so the slide
                // animations apply to this transition.
                ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().overridePendingTransition(R.anim.fab_slide_in_from_left, R.anim.fab_slide_out_to_right);
            }
        });

        Button btnCancelModoOffline = viewDialog.findViewById(R.id.mode_offline_btn_ok);
        btnCancelModoOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Asks the user to confirm a reset; confirming wipes the stored portal parameters and sends
     * the user to MobileCodeActivity.
     */
    public void dialogReset(Context context, ParametrosPortalUtils parametrosPortalUtils, View viewFragment, LayoutInflater inflater, ViewGroup parent) {

        final View viewDialog = inflater.inflate(R.layout.dialog_reset_app, parent, false);

        // Create and build the dialog.
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(viewFragment.getContext(), R.style.CustomDialogTheme);
        } else {
            builder = new AlertDialog.Builder(viewFragment.getContext());
        }

        builder.setView(viewDialog);

        final AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button btnCancel = viewDialog.
                findViewById(R.id.reset_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

        Button btnReset = viewDialog.
                findViewById(R.id.reset_btn_reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                // The parameters are cleared before the new activity is started, so
                // MobileCodeActivity is launched only after the stored values are gone; context is
                // used just to name the target class.
                parametrosPortalUtils.clearParametrosPortal();

                Intent intent = new Intent(context, MobileCodeActivity.class);
                ApplicationUtils.getInstance().getActivityUtils().
                        getAppCompatActivity().startActivity(intent);

            }
        });

        alertDialog.show();
    }

    /**
     * Shows the vehicle's options menu with three actions: open the vehicle's position in an
     * external map app, open the panel fragment, or cancel. The panel action is hidden on some
     * devices and configurations, as decided below.
     */
    public void dialogOthersOptions(Context context, final LayoutInflater layoutInflater, final ViewGroup parent, final VeiculoMobile veiculoMobile) {
        final View veiculoDialog = layoutInflater.inflate(R.layout.dialog_veiculo_detalhes_opcoes, parent, false);

        // Create and build the dialog.
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setView(veiculoDialog);

        final AlertDialog alertDialog = builder.create();

        Button btnAbrirFora = veiculoDialog.findViewById(R.id.outras_opcoes_btn_abrir_fora);
        btnAbrirFora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu is dismissed before the submenu opens, so only one of the two dialogs
                // is on screen at a time.
                alertDialog.dismiss();

                // Veiculo Detalhes - Dialog - Abrir fora
                dialogOpenOut(context, layoutInflater, parent, veiculoMobile);
            }
        });

        Button btnPainel = veiculoDialog.findViewById(R.id.outras_opcoes_btn_painel);

        btnPainel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                // A new JacksonUtils is created on each tap; its ObjectMapper turns the vehicle
                // into a JSON string.
                JacksonUtils jacksonUtils = new JacksonUtils();

                try{

                    Bundle bundle = new Bundle();
                    // The vehicle goes into the bundle as a JSON string under the key
                    // "veiculoMobile", not as the object itself.
                    bundle.putSerializable("veiculoMobile", jacksonUtils.getObjectMapper().writeValueAsString(veiculoMobile));

                    FragmentPainel fragment = new FragmentPainel();
                    fragment.setArguments(bundle);

                    // The panel fragment replaces the body container through the current
                    // activity's support fragment manager, with the tag "modeOnline"; true is
                    // passed as the third argument.
                    FragmentUtils.changeFragmentContainerBody(
                            ApplicationUtils.getInstance().
                                    getActivityUtils().
                                    getAppCompatActivity().
                                    getSupportFragmentManager(),
                            fragment, true, "modeOnline");

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while serializing or switching fragments is only printed and
                    // reported to Crashlytics; the dialog is already dismissed, so the user just
                    // stays on the current screen.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        Button btnCancelOpcoes = veiculoDialog.findViewById(R.id.outras_opcoes_btn_cancel);
        btnCancelOpcoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        ImageView imgAbrirFora = veiculoDialog.findViewById(R.id.img_open_out);
        ImageView imgPainel = veiculoDialog.findViewById(R.id.outras_opcoes_img_painel);

        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night flag; in night mode the white
        // icons are used so they contrast with the dark dialog, otherwise the black ones.
        if((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){

            imgAbrirFora.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.img_open_out_white,
                            null)
            );

            imgPainel.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.img_painel_white,
                            null)
            );

        }else{

            imgAbrirFora.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.img_open_out_black,
                            null)
            );

            imgPainel.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.img_painel_black,
                            null)
            );

        }

        PortalParametrosDAOImpl dao = new PortalParametrosDAOImpl();

        // Looks up the portal parameter "mobile.menu.painel", which controls whether the panel
        // entry is offered.
        PortalParametros portalParametros = dao.findByName("mobile.menu.painel");

        // The panel row, button and icon are hidden in three cases: below API 20 (KITKAT_WATCH),
        // when the parameter is missing, or when its value is exactly "0". Any other value, such
        // as "1", leaves them visible. The order matters, because the null check must come before
        // getValor() is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {

            LinearLayout linearLayout = veiculoDialog.findViewById(R.id.linear_layout_painel_id);
            linearLayout.setVisibility(View.GONE);
            btnPainel.setVisibility(View.GONE);
            imgPainel.setVisibility(View.GONE);

        }else if(portalParametros == null) {
            LinearLayout linearLayout = veiculoDialog.findViewById(R.id.linear_layout_painel_id);
            linearLayout.setVisibility(View.GONE);
            btnPainel.setVisibility(View.GONE);
            imgPainel.setVisibility(View.GONE);
        } else if(portalParametros.getValor().equals("0")){
            LinearLayout linearLayout = veiculoDialog.findViewById(R.id.linear_layout_painel_id);
            linearLayout.setVisibility(View.GONE);
            btnPainel.setVisibility(View.GONE);
            imgPainel.setVisibility(View.GONE);
        }

        alertDialog.show();
    }

    /**
     * Builds the submenu offering Google Maps or Waze; both buttons share one geo intent built
     * once when the dialog opens.
     */
    private void dialogOpenOut(final Context context, final LayoutInflater inflater, final ViewGroup parent, VeiculoMobile veiculoMobile){

        final View veiculoDialog = inflater.inflate(R.layout.dialog_veiculo_detalhes_opcao_abrir_fora, parent, false);
        // The intent is built from the vehicle's position at the time the submenu opens, not at
        // the time a button is tapped.
        final Intent mapIntent = getGeoIntent(veiculoMobile);

        // Create and build the dialog.
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setView(veiculoDialog);

        final AlertDialog alertDialogAbrirFora = builder.create();

        Button btnGoogleMaps = veiculoDialog.
                findViewById(R.id.opcoes_abrir_btn_google_maps);
        btnGoogleMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialogAbrirFora.dismiss();

                // Option 1 targets Google Maps; option 2 in the Waze listener below targets Waze,
                // as iniciarIntent's switch expects.
                iniciarIntent(1, mapIntent, context);

            }
        });

        Button btnWaze = veiculoDialog.
                findViewById(R.id.opcoes_abrir_btn_waze);
        btnWaze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialogAbrirFora.dismiss();

                iniciarIntent(2, mapIntent, context);

            }
        });

        Button btnCancelarFora = veiculoDialog.
                findViewById(R.id.opcoes_abrir_btn_cancel);
        btnCancelarFora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialogAbrirFora.dismiss();

            }
        });

        ImageView imgGoogleMaps =  veiculoDialog.findViewById(R.id.img_google_maps);
        ImageView imgWaze = veiculoDialog.findViewById(R.id.img_waze);

        // The same night-mode check as the options menu picks the white or black map app icons.
        if((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){

            imgGoogleMaps.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.img_google_maps_white,
                            null)
            );

            imgWaze.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.img_waze_white,
                            null)
            );

        }else{

            imgGoogleMaps.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.img_google_maps_black,
                            null)
            );

            imgWaze.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.img_waze_black,
                            null)
            );

        }

        alertDialogAbrirFora.show();



    }

    /**
     * Starts the map intent for the chosen app, or sends the user to that app's store page when
     * the app cannot handle the intent. Any other opcao value starts the intent unchanged, without
     * a package.
     */
    public void iniciarIntent(int opcao, Intent intent, Context context) {
        try {
            switch (opcao) {
                case 1:
                    // When the app is found, setPackage changes the caller's Intent object itself,
                    // pinning it to that app so no chooser appears.
                    if (checkWazeMaps(intent,"com.google.android.apps.maps")) {
                        intent.setPackage("com.google.android.apps.maps");
                    } else {
                        Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    }
                    break;
                case 2:
                    if (checkWazeMaps(intent,"com.waze")) {
                        intent.setPackage("com.waze");
                    } else {
                        Uri uri = Uri.parse("market://details?id=com.waze");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    }
                    break;
            }
            // Any failure, such as no activity able to handle the geo or market intent, lands in
            // the catch block below.
            context.startActivity(intent);
        } catch (Exception e) {
            // The error snackbar is anchored to coordinatorLayoutMain in the current activity, so
            // that activity must contain that view.
            Snackbar.make(ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.coordinatorLayoutMain),
                    ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().getString(R.string.snack_open_out_error),
                    Snackbar.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reports whether any activity that resolves the intent belongs to the given package.
     */
    public boolean checkWazeMaps(Intent intent, String packageName) {
        // With MATCH_DEFAULT_ONLY, only activities that accept the default category are returned,
        // which is what a plain startActivity would use.
        List<ResolveInfo> packagesWazeMaps = ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; packagesWazeMaps.size() > i; i++) {
            // Matching works by checking whether the package name appears as a substring of each
            // ResolveInfo's string form; the first hit returns true, and an empty list returns
            // false.
            if (packagesWazeMaps.get(i).toString().contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the vehicle's current coordinates in an ACTION_VIEW geo URI intent.
     */
    public Intent getGeoIntent(VeiculoMobile veiculoMobile) {

        // The coordinates appear twice: once as the map centre and once as the q query, so map
        // apps search for and mark that same point. For example, latitude -23.5 and longitude
        // -46.6 give "geo:-23.5,-46.6?q=-23.5,-46.6".
        String map = "geo:"
                + veiculoMobile.getPosicaoMobile().getLatitude() + "," + veiculoMobile.getPosicaoMobile().getLongitude()
                + "?q="
                + veiculoMobile.getPosicaoMobile().getLatitude() + "," + veiculoMobile.getPosicaoMobile().getLongitude();

        Uri uri = Uri.parse(map);

        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Confirms a lock command for the vehicle; confirming sends the command through ComandosUtils.
     * The portalDados argument is not read here.
     */
    public void dialogLockCommand(final Context context, final LayoutInflater layoutInflater, PortalDados portalDados, final ViewGroup parent, final VeiculoMobile veiculoMobile) {

        final View dialogComandoBloqueio = layoutInflater.inflate(R.layout.dialog_comando_bloqueio, parent, false);

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
        } else {
            // Before Lollipop, the builder takes the inflated view's context instead of the passed
            // context.
            builder = new AlertDialog.Builder(dialogComandoBloqueio.getContext());
        }

        builder.setView(dialogComandoBloqueio);

        final AlertDialog alertDialog = builder.create();

        // The message is the localized description followed by a space, the upper-cased plate and
        // a period. For example, getPlaca() returning "abc1d23" yields "<desc> ABC1D23.".
        String desc = ApplicationUtils.getInstance().getActivityUtils().
                getAppCompatActivity().
                getString(R.string.dialog_lock_command_desc) + " "
                + veiculoMobile.getPlaca().toUpperCase().concat(".");

        TextView descBloqueio = dialogComandoBloqueio.findViewById(R.id.comando_bloqueio_desc);
        descBloqueio.setText(desc);

        Button btnCancelBloqueio = dialogComandoBloqueio.
                findViewById(R.id.comando_bloqueio_btn_cancel);
        btnCancelBloqueio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

        Button btnBloquear = dialogComandoBloqueio.
                findViewById(R.id.comando_bloqueio_btn_lock);
        btnBloquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                // Get Instance Comandos
                ComandosUtils comandosUtils = new ComandosUtils(context);

                // Enviar Comando
                comandosUtils.enviarComando(
                        ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity(),
                        veiculoMobile.getDispositivoMobile().getNumeroStr(),
                        veiculoMobile.getDispositivoMobile().getFabricanteCodigo(),
                        layoutInflater,
                        "12");

            }
        });

        alertDialog.show();

    }

    /**
     * Confirms an unlock command. It mirrors dialogLockCommand but takes no parent view and sends
     * the command code "13".
     */
    public void dialogUnlockCommand(final Context context, final LayoutInflater inflater, final VeiculoMobile veiculoMobile) {

        // Inflating with a null root means the layout's root layout parameters are not applied
        // against any parent, unlike the lock dialog, which passes parent with attachToRoot false.
        final View dialogComandoDesbloqueio = inflater.inflate(R.layout.dialog_comando_desbloqueio, null);

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
        } else {
            builder = new AlertDialog.Builder(dialogComandoDesbloqueio.getContext());
        }

        builder.setView(dialogComandoDesbloqueio);

        final AlertDialog alertDialog = builder.create();

        // The text is built the same way as in the lock dialog, using concat: the description, a
        // space, the upper-cased plate and a period.
        String desc = ApplicationUtils.getInstance().getActivityUtils().
                getAppCompatActivity().
                getString(R.string.dialog_unlock_command_desc).concat(" ")
                .concat(veiculoMobile.getPlaca().toUpperCase()).concat(".");
        TextView descDesbloqueio = dialogComandoDesbloqueio.findViewById(R.id.comando_desbloqueio_desc);
        descDesbloqueio.setText(desc);

        final Button btnCancelarDesbloqueio = dialogComandoDesbloqueio.
                findViewById(R.id.comando_desbloqueio_btn_cancel);
        btnCancelarDesbloqueio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

        final Button btnDesbloquear = dialogComandoDesbloqueio.
                findViewById(R.id.comando_desbloqueio_btn_desbloquear);
        btnDesbloquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                // Get Instance Comandos
                ComandosUtils comandosUtils = new ComandosUtils(context);

                // Enviar Comando
                comandosUtils.enviarComando(
                        ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity(),
                        veiculoMobile.getDispositivoMobile().getNumeroStr(),
                        veiculoMobile.getDispositivoMobile().getFabricanteCodigo(),
                        inflater,
                        "13");
            }
        });

        alertDialog.show();

    }

}
