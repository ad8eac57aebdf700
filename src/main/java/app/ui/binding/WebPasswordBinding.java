/*
 * Abstract binding base holding 21 widgets for a layout with a web view area, a password entry
 * form and two failure panels, one of them with Admin-suffixed counterparts. A subclass finds the
 * views and passes them in this constructor's parameter order; each is stored once in a final
 * field, and ViewDataBinding receives the root with no component and no observed fields.
 * SidelinkFailedBinding fills it from a 27-slot array.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.ViewDataBinding;

public abstract
class WebPasswordBinding extends ViewDataBinding {


    /**
     * Of the buttons, btnChooseAnotherNetwork and btnRetry each have an Admin-suffixed twin field
     * below; btnJoin has none.
     */
    public final
    Button                 btnChooseAnotherNetwork;

    public final
    Button                 btnChooseAnotherNetworkAdmin;

    public final
    Button                 btnJoin;

    public final
    Button                 btnRetry;

    public final
    Button                 btnRetryAdmin;

    public final
    ConstraintLayout       clSidelinkFailedLayout;

    public final
    ConstraintLayout       clSidelinkFailedLayoutAdmin;

    public final
    ConstraintLayout       dataLayout;

    /**
     * The password edit text and its enclosing TextInputLayout are kept as separate fields and
     * reached through different references.
     */
    public final
    TextInputEditText      etPassword;

    public final
    TextInputLayout        etPasswordLayout;

    public final
    TextView               loadingTextView;

    public final
    TextView               subTitleText;

    public final
    TextView               subTitleTextAdmin;

    public final
    TextView               subTitleTextAdminPin;

    public final
    TextView               tvConnectingTop;

    public final
    TextView               tvOpenNetworkDescNote;

    public final
    AppCompatTextView      tvSelectDifferentNetwork;

    public final
    TextView               tvWelcome;

    public final
    TextView               tvWelcomeAdmin;

    public final
    ConstraintLayout       webViewLayout;

    public final
    WebView                webviewBg;


    public
    WebPasswordBinding( View                  root,
                        Button                btnChooseAnotherNetwork,
                        Button                btnChooseAnotherNetworkAdmin,
                        Button                btnJoin,
                        Button                btnRetry,
                        Button                btnRetryAdmin,
                        ConstraintLayout      clSidelinkFailedLayout,
                        ConstraintLayout      clSidelinkFailedLayoutAdmin,
                        ConstraintLayout      dataLayout,
                        TextInputEditText     etPassword,
                        TextInputLayout       etPasswordLayout,
                        TextView              loadingTextView,
                        TextView              subTitleText,
                        TextView              subTitleTextAdmin,
                        TextView              subTitleTextAdminPin,
                        TextView              tvConnectingTop,
                        TextView              tvOpenNetworkDescNote,
                        AppCompatTextView     tvSelectDifferentNetwork,
                        TextView              tvWelcome,
                        TextView              tvWelcomeAdmin,
                        ConstraintLayout      webViewLayout,
                        WebView               webviewBg
    ) {
        // Zero local fields means ViewDataBinding observes nothing on behalf of this base.
        super(null, root, 0);

        // Assignment is purely positional; a subclass passing views in another order compiles
        // whenever the types line up, e.g. btnRetry and btnRetryAdmin are both Button, and would
        // then be swapped.
        this.btnChooseAnotherNetwork       = btnChooseAnotherNetwork;
        this.btnChooseAnotherNetworkAdmin  = btnChooseAnotherNetworkAdmin;
        this.btnJoin                       = btnJoin;
        this.btnRetry                      = btnRetry;
        this.btnRetryAdmin                 = btnRetryAdmin;

        this.clSidelinkFailedLayout        = clSidelinkFailedLayout;
        this.clSidelinkFailedLayoutAdmin   = clSidelinkFailedLayoutAdmin;
        this.dataLayout                    = dataLayout;

        // etPassword and etPasswordLayout arrive as separate arguments, so nothing here checks
        // that the edit text lies inside that layout.
        this.etPassword                    = etPassword;
        this.etPasswordLayout              = etPasswordLayout;

        this.loadingTextView               = loadingTextView;
        this.subTitleText                  = subTitleText;
        this.subTitleTextAdmin             = subTitleTextAdmin;
        this.subTitleTextAdminPin          = subTitleTextAdminPin;

        this.tvConnectingTop               = tvConnectingTop;
        this.tvOpenNetworkDescNote         = tvOpenNetworkDescNote;
        this.tvSelectDifferentNetwork      = tvSelectDifferentNetwork;
        this.tvWelcome                     = tvWelcome;
        this.tvWelcomeAdmin                = tvWelcomeAdmin;

        // webViewLayout is a ConstraintLayout and webviewBg a WebView; both are last in the
        // parameter list, matching slots 1 and 2 in SidelinkFailedBinding.
        this.webViewLayout                 = webViewLayout;
        this.webviewBg                     = webviewBg;

    }
}
