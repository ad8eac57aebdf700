/*
 * Maps Android layout resource ids to data-binding objects that wrap an inflated view tree. A
 * static table gives each registered layout id a case number from 1 to 73, in the order the ids
 * are put. getDataBinder(View, int) looks up that number, checks the root view's plain tag against
 * the expected layout marker, and builds the matching binding. Most cases pass the root view to a
 * one-argument binding constructor. Four cases instead map the child views into an array, pass
 * some of them to the constructor, attach the binding to the root and request a rebind. Ids
 * missing from the table yield null.
 */
package com.valtalix.ixpandcharger;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import app.ui.binding.ConnectChargerBinding;
import app.ui.binding.ConnectingBinding;
import app.ui.binding.ProfileChooserBinding;
import app.ui.binding.MigrationBinding;
import app.ui.binding.ConfirmationBinding;
import app.ui.binding.NetworkSettingsBinding;
import app.ui.binding.PasswordChangeBinding;
import app.ui.binding.WifiConnectedBinding;
import app.ui.binding.ErrorScreenBinding;
import app.ui.binding.ConnectingEmailBinding;
import app.ui.binding.ResetProgressBinding;
import app.ui.binding.ErrorWelcomeBinding;
import app.ui.binding.LearnMorePointsBinding;
import app.ui.binding.ErrorCloseBinding;
import app.ui.binding.WebViewConnectingBinding;
import app.ui.binding.SettingsBinding;
import app.ui.binding.LearnMoreBinding;
import app.ui.binding.WebViewErrorBinding;
import app.ui.binding.ErrorPointsBinding;
import app.ui.binding.AboutBinding;
import app.ui.binding.OptinShareBinding;
import app.ui.binding.ConnectingBinding3;
import app.ui.binding.EncryptedLockBinding;
import app.ui.binding.BatteryWarningBinding;
import app.ui.binding.WebLinkBinding;
import app.ui.binding.EraseDataBinding;
import app.ui.binding.LocationPermissionBinding;
import app.ui.binding.JoinNetworkBinding;
import app.ui.binding.SettingsItemBinding;
import app.ui.binding.ChargerPasswordBinding;
import app.ui.binding.FreeUpSpaceBinding;
import app.ui.binding.LoginBinding;
import app.ui.binding.SignUpBinding;
import app.ui.binding.RetypePasswordBinding;
import app.ui.binding.WifiSecurityBinding;
import app.ui.binding.PhotoTimelineBinding;
import app.ui.binding.TimelineBinding;
import app.ui.binding.CantFindChargerBinding;
import app.ui.binding.ConnectingBinding4;
import app.ui.binding.ChargerSettingsBinding;
import app.ui.binding.NetworkSettingsBinding2;
import app.ui.binding.BackTitleBinding;
import app.ui.binding.ImageOkayBinding;
import app.ui.binding.SidelinkFailedBinding;
import app.ui.binding.EmptyBinding;
import app.ui.binding.ConnectErrorBinding;
import app.ui.binding.NoChargerBinding;
import app.ui.binding.NetworkInfoBinding;
import app.ui.binding.LoginBinding2;
import app.ui.binding.SidelinkSetupBinding;
import app.ui.binding.ChargerPinBinding;
import app.ui.binding.PasswordLoginBinding;
import app.ui.binding.LoadingContainerBinding;
import app.ui.binding.NetworkSettingsBinding3;
import app.ui.binding.NetworkErrorBinding;
import app.ui.binding.JoinNetworkBinding2;
import app.ui.binding.BleConnectionBinding;
import app.ui.binding.AuthProgressBinding;
import app.ui.binding.OnboardingBinding;
import app.ui.binding.PlaceholderBinding;
import app.ui.binding.GoToPinBinding;
import app.ui.binding.AdminErrorBinding;
import app.ui.binding.ProgressChoiceBinding;
import app.ui.binding.ProductGuideBinding;
import app.ui.binding.ChargerLocationItemBinding;
import app.ui.binding.ChargerSettingsBinding2;
import app.ui.binding.GotItBinding;
import app.ui.binding.PasswordDialogBinding;
import app.ui.binding.AllDoneBinding;
import app.ui.binding.PermissionSetupBinding;
import app.ui.binding.ConnectingBinding5;
import app.ui.binding.AutoBackupSettingsBinding2;
import app.ui.binding.BluetoothPermissionBinding;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

/**
 * Extends the data-binding runtime's DataBinderMapper. Every override here is final, so a subclass
 * cannot change how layout ids become bindings. The only shared state is layoutIds, which is
 * filled once when the class loads and only read afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are the case numbers used by the switch in getDataBinder.
     * The 73 is only an initial capacity. It equals the number of put calls below, so the array
     * does not need to grow while the static block runs. SparseIntArray.get returns 0 for a
     * missing key, which is why case numbers start at 1 and not 0.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(73);

    static {
        // Each put uses ++index, so the first layout gets 1 and the last gets 73. Inserting,
        // removing or reordering a put shifts every later number, and the switch cases must then
        // be renumbered to match.
        int index = 0;
        // The fully qualified R here and the bare R below name the same class, because this file
        // lives in that package and imports no other R. This first put stores 1, so
        // activity_advanced_network_details is handled by case 1.
        layoutIds.put(com.valtalix.ixpandcharger.R.layout.activity_advanced_network_details, ++index);
        layoutIds.put(R.layout.activity_auto_backup_settings, ++index);
        layoutIds.put(R.layout.activity_backup_learn_more, ++index);
        layoutIds.put(R.layout.activity_battery_unrestricted, ++index);
        layoutIds.put(R.layout.activity_bluetooth_permission, ++index);
        layoutIds.put(R.layout.activity_change_password, ++index);
        // Seventh put, so activity_charger_location maps to 7. Counting puts from the top gives
        // the case number of any layout.
        layoutIds.put(R.layout.activity_charger_location, ++index);
        layoutIds.put(R.layout.activity_charger_not_connected, ++index);
        layoutIds.put(R.layout.activity_charger_pin_learn_more, ++index);
        layoutIds.put(R.layout.activity_charger_pin_update, ++index);
        layoutIds.put(R.layout.activity_charger_pin_update_info, ++index);
        layoutIds.put(R.layout.activity_charger_settings, ++index);
        layoutIds.put(R.layout.activity_check_email, ++index);
        layoutIds.put(R.layout.activity_choose_profile, ++index);
        layoutIds.put(R.layout.activity_discovery, ++index);
        layoutIds.put(R.layout.activity_dont_have_device, ++index);
        layoutIds.put(R.layout.activity_dont_have_wifi, ++index);
        layoutIds.put(R.layout.activity_erase_all_data, ++index);
        // Stores 19. Case 19 is one of the four that build the binding inline from an array of
        // mapped child views.
        layoutIds.put(R.layout.activity_free_up_space, ++index);
        // Stores 20. Case 20 then expects the plain tag "layout/activity_home_0" on the root view.
        layoutIds.put(R.layout.activity_home, ++index);
        layoutIds.put(R.layout.activity_learn_more, ++index);
        layoutIds.put(R.layout.activity_lets_find_charger, ++index);
        layoutIds.put(R.layout.activity_local_login, ++index);
        layoutIds.put(R.layout.activity_local_registration_option, ++index);
        layoutIds.put(R.layout.activity_local_restore_info, ++index);
        layoutIds.put(R.layout.activity_local_sign_up, ++index);
        layoutIds.put(R.layout.activity_local_start_migration, ++index);
        layoutIds.put(R.layout.activity_local_token_login, ++index);
        layoutIds.put(R.layout.activity_local_token_password, ++index);
        layoutIds.put(R.layout.activity_localytics, ++index);
        layoutIds.put(R.layout.activity_location_permission, ++index);
        layoutIds.put(R.layout.activity_login, ++index);
        layoutIds.put(R.layout.activity_network_security, ++index);
        layoutIds.put(R.layout.activity_network_settings, ++index);
        layoutIds.put(R.layout.activity_no_ap_available, ++index);
        layoutIds.put(R.layout.activity_other_network, ++index);
        layoutIds.put(R.layout.activity_permission, ++index);
        layoutIds.put(R.layout.activity_product_guide, ++index);
        layoutIds.put(R.layout.activity_product_guide_option, ++index);
        layoutIds.put(R.layout.activity_product_guide_screens, ++index);
        layoutIds.put(R.layout.activity_reduce_private_access_signup, ++index);
        layoutIds.put(R.layout.activity_reset_device, ++index);
        layoutIds.put(R.layout.activity_settings, ++index);
        layoutIds.put(R.layout.activity_setup_account, ++index);
        layoutIds.put(R.layout.activity_sidelink_password, ++index);
        layoutIds.put(R.layout.activity_sign_up, ++index);
        // Stores 47, another inline-construction case.
        layoutIds.put(R.layout.activity_still_cant_find_charger, ++index);
        layoutIds.put(R.layout.activity_transfer_to_pc, ++index);
        layoutIds.put(R.layout.activity_unlock_backup, ++index);
        layoutIds.put(R.layout.activity_user_account, ++index);
        layoutIds.put(R.layout.activity_wifi_change, ++index);
        layoutIds.put(R.layout.charger_location_item_layout, ++index);
        layoutIds.put(R.layout.fragment_all_permissions, ++index);
        layoutIds.put(R.layout.fragment_bluetooth_device_list, ++index);
        layoutIds.put(R.layout.fragment_change_password, ++index);
        // Stores 56. activity_charger_not_connected received 8 earlier, so the activity and
        // fragment layouts with similar names reach different cases.
        layoutIds.put(R.layout.fragment_charger_not_connected, ++index);
        layoutIds.put(R.layout.fragment_connecting_loading, ++index);
        layoutIds.put(R.layout.fragment_connection_type, ++index);
        layoutIds.put(R.layout.fragment_direct_link_password, ++index);
        // Stores 60, the inline case with the most mapped views (13).
        layoutIds.put(R.layout.fragment_free_up_space, ++index);
        layoutIds.put(R.layout.fragment_getting_ready, ++index);
        layoutIds.put(R.layout.fragment_join_sidelink_password, ++index);
        layoutIds.put(R.layout.fragment_manual_wifi_connection, ++index);
        layoutIds.put(R.layout.fragment_network_join_error, ++index);
        layoutIds.put(R.layout.fragment_onboarding, ++index);
        layoutIds.put(R.layout.fragment_os3_discovery_error, ++index);
        layoutIds.put(R.layout.fragment_pin_generated, ++index);
        layoutIds.put(R.layout.fragment_side_link_already_connected, ++index);
        layoutIds.put(R.layout.fragment_wifi_connected, ++index);
        layoutIds.put(R.layout.item_backup_learn_more_points, ++index);
        layoutIds.put(R.layout.item_ble_error_points, ++index);
        layoutIds.put(R.layout.profile_item_list, ++index);
        // Last put, storing 73. This equals the initial capacity of layoutIds and the highest case
        // label in the switch.
        layoutIds.put(R.layout.settings_item_layout, ++index);
    }

    /**
     * Returns the other mappers this one depends on. The list holds exactly one element, the
     * base-adapters mapper from the data-binding library, and a new list and a new mapper instance
     * are created on every call.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // A capacity of 1 matches the single element added next.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Fully qualified, because that class has the same simple name as this one.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds a binding for an inflated root view. It first looks up the layout's case number, so
     * an unregistered id returns null without reading the tag. For a registered id, a null tag
     * throws RuntimeException and a tag that differs from the expected marker throws
     * IllegalArgumentException. Example: R.layout.activity_login gives 32, case 32 requires the
     * tag "layout/activity_login_0", and the result is a new LoginBinding wrapping the view.
     */
    @Override
    public final ViewDataBinding getDataBinder(View view, int layoutId) {
        // Yields 0 for any layoutId that was never put into the table.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only case numbers from 1 to 73 go further. A 0 skips the tag check and the switch and
        // reaches the final return null.
        if (localizedLayoutId > 0) {
            // The layout marker is read from the plain tag, not a keyed tag. If other code has
            // replaced that tag, the view fails either the null check or the case's equality test.
            Object tag = view.getTag();
            if (tag == null) {
                // A registered layout whose root has no tag throws here, before any case runs.
                throw new RuntimeException("view must have a tag");
            }
            // cases follow the order of the layouts registered in the static block
            switch (localizedLayoutId) {
                // equals is called on the string literal, so a tag of any type can be compared
                // without a cast. A non-String tag fails the test and leads to the throw below.
                case 1:
                    if ("layout/activity_advanced_network_details_0".equals(tag)) {
                        return new NetworkSettingsBinding(view);
                    }
                    // The concatenation calls the tag's toString, so the message shows whatever
                    // object was stored, and the text names the layout this case expected.
                    throw new IllegalArgumentException("The tag for activity_advanced_network_details is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_auto_backup_settings_0".equals(tag)) {
                        return new AutoBackupSettingsBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_auto_backup_settings is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_backup_learn_more_0".equals(tag)) {
                        return new LearnMoreBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_backup_learn_more is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_battery_unrestricted_0".equals(tag)) {
                        return new BatteryWarningBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_battery_unrestricted is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_bluetooth_permission_0".equals(tag)) {
                        return new BluetoothPermissionBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bluetooth_permission is invalid. Received: " + tag);
                case 6:
                    if ("layout/activity_change_password_0".equals(tag)) {
                        return new RetypePasswordBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
                // Reached for activity_charger_location, the seventh put. A matching tag returns a
                // binding built from the view alone.
                case 7:
                    if ("layout/activity_charger_location_0".equals(tag)) {
                        return new ChargerSettingsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_charger_location is invalid. Received: " + tag);
                // Case 8 is activity_charger_not_connected. Its fragment counterpart at 56 uses a
                // different tag and builds its binding inline.
                case 8:
                    if ("layout/activity_charger_not_connected_0".equals(tag)) {
                        return new EmptyBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_charger_not_connected is invalid. Received: " + tag);
                case 9:
                    if ("layout/activity_charger_pin_learn_more_0".equals(tag)) {
                        return new ChargerPinBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_charger_pin_learn_more is invalid. Received: " + tag);
                case 10:
                    if ("layout/activity_charger_pin_update_0".equals(tag)) {
                        return new JoinNetworkBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_charger_pin_update is invalid. Received: " + tag);
                case 11:
                    if ("layout/activity_charger_pin_update_info_0".equals(tag)) {
                        return new GoToPinBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_charger_pin_update_info is invalid. Received: " + tag);
                case 12:
                    if ("layout/activity_charger_settings_0".equals(tag)) {
                        return new ChargerSettingsBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_charger_settings is invalid. Received: " + tag);
                case 13:
                    if ("layout/activity_check_email_0".equals(tag)) {
                        return new ConnectingBinding5(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_check_email is invalid. Received: " + tag);
                case 14:
                    if ("layout/activity_choose_profile_0".equals(tag)) {
                        return new ProfileChooserBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_choose_profile is invalid. Received: " + tag);
                case 15:
                    if ("layout/activity_discovery_0".equals(tag)) {
                        return new ErrorScreenBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_discovery is invalid. Received: " + tag);
                case 16:
                    if ("layout/activity_dont_have_device_0".equals(tag)) {
                        return new ErrorCloseBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dont_have_device is invalid. Received: " + tag);
                case 17:
                    if ("layout/activity_dont_have_wifi_0".equals(tag)) {
                        return new AboutBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dont_have_wifi is invalid. Received: " + tag);
                case 18:
                    if ("layout/activity_erase_all_data_0".equals(tag)) {
                        return new EraseDataBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_erase_all_data is invalid. Received: " + tag);
                case 19:
                    if ("layout/activity_free_up_space_0".equals(tag)) {
                        // maps the child views, then binds and invalidates all bindings
                        Object[] boundViews = ViewDataBinding.mapBindings(view, 10, FreeUpSpaceBinding.viewIndexes);
                        // The indices are fixed positions in the array built by the call above,
                        // which holds 10 entries for this layout, 0 to 9. Index 0 is the root.
                        // They must match the layout's own id table in
                        // FreeUpSpaceBinding.viewIndexes, or the casts fail with
                        // ClassCastException.
                        AppBarLayout appBarLayout = (AppBarLayout) boundViews[1];
                        // Together with the existing index notes, the root at 0 must be a
                        // DrawerLayout and index 3 must be a FrameLayout. A different view type at
                        // either position throws ClassCastException at that cast.
                        FrameLayout contentFrame = (FrameLayout) boundViews[3];
                        // The root of activity_free_up_space is passed to the constructor as its
                        // DrawerLayout argument.
                        DrawerLayout drawerLayout = (DrawerLayout) boundViews[0];
                        FrameLayout frameLayout = (FrameLayout) boundViews[6];
                        ProgressBar progressBar = (ProgressBar) boundViews[7];
                        RelativeLayout relativeLayout = (RelativeLayout) boundViews[4];
                        RecyclerView recyclerView = (RecyclerView) boundViews[9];
                        NavigationView navigationView = (NavigationView) boundViews[8];
                        Toolbar toolbar = (Toolbar) boundViews[2];
                        TextView textView = (TextView) boundViews[5];
                        // Besides the view, the constructor receives six of the ten mapped views
                        // in this order: DrawerLayout, FrameLayout, RelativeLayout, RecyclerView,
                        // Toolbar, TextView. Swapping two arguments of the same declared type
                        // would compile but bind the wrong child.
                        FreeUpSpaceBinding freeUpSpaceBinding = new FreeUpSpaceBinding(view, drawerLayout, frameLayout,
                                relativeLayout, recyclerView, toolbar, textView);
                        // -1L sets all 64 bits of dirtyFlags before the binding is attached to the
                        // view.
                        freeUpSpaceBinding.dirtyFlags = -1L;
                        // Clears the plain tag of the view held in the binding's rootLayout field.
                        // From here on the binding is reached through the keyed tag set next, not
                        // through the plain tag.
                        freeUpSpaceBinding.rootLayout.setTag(null);
                        // Stores the binding on the root under the R.id.dataBinding key, the keyed
                        // tag the data-binding library reads to find a view's existing binding.
                        view.setTag(R.id.dataBinding, freeUpSpaceBinding);
                        // Locks on the binding object, so this write is ordered with any other
                        // code that synchronizes on the same binding while it reads or changes
                        // dirtyFlags.
                        synchronized (freeUpSpaceBinding) {
                            // Replaces the all-bits value with bit 0 alone, so dirtyFlags is 1
                            // when the rebind is requested.
                            freeUpSpaceBinding.dirtyFlags = 1L;
                        }
                        // Runs after the keyed tag and the flags are set, so the scheduled rebind
                        // finds the binding already attached to its root view.
                        freeUpSpaceBinding.requestRebind();
                        // The caller gets the same object that is now stored on the view's keyed
                        // tag.
                        return freeUpSpaceBinding;
                    }
                    // Reached with a non-null tag other than "layout/activity_free_up_space_0",
                    // for example a root inflated from fragment_free_up_space, which has its own
                    // case 60.
                    throw new IllegalArgumentException("The tag for activity_free_up_space is invalid. Received: " + tag);
                // activity_home is the twentieth put, so its root arrives here. Any other tag
                // throws even though the id is registered.
                case 20:
                    if ("layout/activity_home_0".equals(tag)) {
                        return new TimelineBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
                case 21:
                    if ("layout/activity_learn_more_0".equals(tag)) {
                        return new BackTitleBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_learn_more is invalid. Received: " + tag);
                case 22:
                    if ("layout/activity_lets_find_charger_0".equals(tag)) {
                        return new NoChargerBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_lets_find_charger is invalid. Received: " + tag);
                case 23:
                    if ("layout/activity_local_login_0".equals(tag)) {
                        return new PasswordLoginBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_local_login is invalid. Received: " + tag);
                case 24:
                    if ("layout/activity_local_registration_option_0".equals(tag)) {
                        return new AuthProgressBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_local_registration_option is invalid. Received: " + tag);
                case 25:
                    if ("layout/activity_local_restore_info_0".equals(tag)) {
                        return new ProgressChoiceBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_local_restore_info is invalid. Received: " + tag);
                case 26:
                    if ("layout/activity_local_sign_up_0".equals(tag)) {
                        return new PasswordDialogBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_local_sign_up is invalid. Received: " + tag);
                case 27:
                    if ("layout/activity_local_start_migration_0".equals(tag)) {
                        return new MigrationBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_local_start_migration is invalid. Received: " + tag);
                case 28:
                    if ("layout/activity_local_token_login_0".equals(tag)) {
                        return new ConnectingEmailBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_local_token_login is invalid. Received: " + tag);
                case 29:
                    if ("layout/activity_local_token_password_0".equals(tag)) {
                        return new WebViewConnectingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_local_token_password is invalid. Received: " + tag);
                case 30:
                    if ("layout/activity_localytics_0".equals(tag)) {
                        return new OptinShareBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_localytics is invalid. Received: " + tag);
                case 31:
                    if ("layout/activity_location_permission_0".equals(tag)) {
                        return new LocationPermissionBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_location_permission is invalid. Received: " + tag);
                // Reached for activity_login (the 32nd put) and returns a LoginBinding.
                // activity_unlock_backup at 49 returns a different login-named binding.
                case 32:
                    if ("layout/activity_login_0".equals(tag)) {
                        return new LoginBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case 33:
                    if ("layout/activity_network_security_0".equals(tag)) {
                        return new WifiSecurityBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_network_security is invalid. Received: " + tag);
                case 34:
                    if ("layout/activity_network_settings_0".equals(tag)) {
                        return new NetworkSettingsBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_network_settings is invalid. Received: " + tag);
                case 35:
                    if ("layout/activity_no_ap_available_0".equals(tag)) {
                        return new ConnectErrorBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_no_ap_available is invalid. Received: " + tag);
                case 36:
                    if ("layout/activity_other_network_0".equals(tag)) {
                        return new NetworkInfoBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_other_network is invalid. Received: " + tag);
                case 37:
                    if ("layout/activity_permission_0".equals(tag)) {
                        return new LoadingContainerBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
                case 38:
                    if ("layout/activity_product_guide_0".equals(tag)) {
                        return new OnboardingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_product_guide is invalid. Received: " + tag);
                case 39:
                    if ("layout/activity_product_guide_option_0".equals(tag)) {
                        return new ProductGuideBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_product_guide_option is invalid. Received: " + tag);
                case 40:
                    if ("layout/activity_product_guide_screens_0".equals(tag)) {
                        return new AllDoneBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_product_guide_screens is invalid. Received: " + tag);
                case 41:
                    if ("layout/activity_reduce_private_access_signup_0".equals(tag)) {
                        return new ConfirmationBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_reduce_private_access_signup is invalid. Received: " + tag);
                case 42:
                    if ("layout/activity_reset_device_0".equals(tag)) {
                        return new ResetProgressBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_reset_device is invalid. Received: " + tag);
                case 43:
                    if ("layout/activity_settings_0".equals(tag)) {
                        return new SettingsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                case 44:
                    if ("layout/activity_setup_account_0".equals(tag)) {
                        return new ConnectingBinding3(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setup_account is invalid. Received: " + tag);
                case 45:
                    if ("layout/activity_sidelink_password_0".equals(tag)) {
                        return new JoinNetworkBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sidelink_password is invalid. Received: " + tag);
                case 46:
                    if ("layout/activity_sign_up_0".equals(tag)) {
                        return new SignUpBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
                case 47:
                    if ("layout/activity_still_cant_find_charger_0".equals(tag)) {
                        // maps the child views, then binds and invalidates all bindings
                        Object[] boundViews = ViewDataBinding.mapBindings(view, 7, CantFindChargerBinding.viewIndex);
                        // mapBindings was given 7 slots for this layout, so the valid indexes are
                        // 0 to 6. The two buttons sit at the top two positions, 6 and 5, and every
                        // cast must agree with CantFindChargerBinding.viewIndex.
                        Button firstButton = (Button) boundViews[6];
                        Button secondButton = (Button) boundViews[5];
                        ConstraintLayout innerLayout = (ConstraintLayout) boundViews[2];
                        // Index 0 is the root. It must be a ConstraintLayout and becomes the
                        // constructor's third view argument.
                        ConstraintLayout rootLayout = (ConstraintLayout) boundViews[0];
                        View divider = (View) boundViews[4];
                        TextView messageView = (TextView) boundViews[3];
                        TextView titleView = (TextView) boundViews[1];
                        // Only four mapped views reach the constructor: the two buttons, the root
                        // layout and the message text at index 3. The views at 1, 2 and 4 are cast
                        // but not passed.
                        CantFindChargerBinding cantFindChargerBinding = new CantFindChargerBinding(view, firstButton,
                                secondButton, rootLayout, messageView);
                        // Same sequence as case 19: set all flag bits, clear a plain tag, attach
                        // under R.id.dataBinding, set the flags to 1 under the lock, then request
                        // a rebind.
                        cantFindChargerBinding.dirtyFlags = -1L;
                        // The plain tag cleared here belongs to this binding's buttonLayout field.
                        cantFindChargerBinding.buttonLayout.setTag(null);
                        view.setTag(R.id.dataBinding, cantFindChargerBinding);
                        // Synchronizes on this binding for the same reason as in case 19.
                        synchronized (cantFindChargerBinding) {
                            cantFindChargerBinding.dirtyFlags = 1L;
                        }
                        // Requested only after the binding is attached to the root view.
                        cantFindChargerBinding.requestRebind();
                        return cantFindChargerBinding;
                    }
                    // Reached when the root of activity_still_cant_find_charger carries a
                    // different non-null tag.
                    throw new IllegalArgumentException("The tag for activity_still_cant_find_charger is invalid. Received: " + tag);
                case 48:
                    if ("layout/activity_transfer_to_pc_0".equals(tag)) {
                        return new ImageOkayBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_transfer_to_pc is invalid. Received: " + tag);
                case 49:
                    if ("layout/activity_unlock_backup_0".equals(tag)) {
                        return new LoginBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_unlock_backup is invalid. Received: " + tag);
                case 50:
                    if ("layout/activity_user_account_0".equals(tag)) {
                        return new NetworkSettingsBinding3(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_account is invalid. Received: " + tag);
                case 51:
                    if ("layout/activity_wifi_change_0".equals(tag)) {
                        return new PlaceholderBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_wifi_change is invalid. Received: " + tag);
                // charger_location_item_layout is the 52nd put. It is an item layout, and each
                // inflated item root comes through here and gets its own binding.
                case 52:
                    if ("layout/charger_location_item_layout_0".equals(tag)) {
                        return new ChargerLocationItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for charger_location_item_layout is invalid. Received: " + tag);
                case 53:
                    if ("layout/fragment_all_permissions_0".equals(tag)) {
                        return new PermissionSetupBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_all_permissions is invalid. Received: " + tag);
                case 54:
                    if ("layout/fragment_bluetooth_device_list_0".equals(tag)) {
                        return new ConnectChargerBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bluetooth_device_list is invalid. Received: " + tag);
                case 55:
                    // The tag check separates this fragment layout from activity_change_password,
                    // which was put sixth and returns a different binding type at case 6.
                    if ("layout/fragment_change_password_0".equals(tag)) {
                        return new PasswordChangeBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
                case 56:
                    if ("layout/fragment_charger_not_connected_0".equals(tag)) {
                        // maps the child views, then binds and invalidates all bindings
                        Object[] boundViews = ViewDataBinding.mapBindings(view, 6, ErrorWelcomeBinding.viewIndexes);
                        // mapBindings was given 6 slots, so the indexes run from 0 to 5, with the
                        // button last at 5.
                        Button button = (Button) boundViews[5];
                        ConstraintLayout rootLayout = (ConstraintLayout) boundViews[0];
                        ImageView imageView = (ImageView) boundViews[2];
                        RelativeLayout relativeLayout = (RelativeLayout) boundViews[1];
                        TextView messageView = (TextView) boundViews[4];
                        TextView titleView = (TextView) boundViews[3];
                        // Of the six mapped views, only the root layout at index 0 is passed,
                        // together with the view.
                        ErrorWelcomeBinding errorWelcomeBinding = new ErrorWelcomeBinding(view, rootLayout);
                        // Same flag, tag and rebind sequence as the other inline cases.
                        errorWelcomeBinding.dirtyFlags = -1L;
                        // Clears the plain tag of this binding's rootLayout field.
                        errorWelcomeBinding.rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, errorWelcomeBinding);
                        // Locks on the binding before rewriting dirtyFlags to 1.
                        synchronized (errorWelcomeBinding) {
                            errorWelcomeBinding.dirtyFlags = 1L;
                        }
                        // The rebind sees the binding already stored under R.id.dataBinding.
                        errorWelcomeBinding.requestRebind();
                        return errorWelcomeBinding;
                    }
                    // Reached when fragment_charger_not_connected's root has a different non-null
                    // tag.
                    throw new IllegalArgumentException("The tag for fragment_charger_not_connected is invalid. Received: " + tag);
                case 57:
                    if ("layout/fragment_connecting_loading_0".equals(tag)) {
                        return new WebViewErrorBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_connecting_loading is invalid. Received: " + tag);
                case 58:
                    if ("layout/fragment_connection_type_0".equals(tag)) {
                        return new WebLinkBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_connection_type is invalid. Received: " + tag);
                case 59:
                    if ("layout/fragment_direct_link_password_0".equals(tag)) {
                        return new ChargerPasswordBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_direct_link_password is invalid. Received: " + tag);
                case 60:
                    if ("layout/fragment_free_up_space_0".equals(tag)) {
                        // maps the child views, then binds and invalidates all bindings
                        Object[] boundViews = ViewDataBinding.mapBindings(view, 13, PhotoTimelineBinding.viewIndexes);
                        // mapBindings was given 13 slots, so the indexes run from 0 to 12. Each
                        // cast must match the type at that position in
                        // PhotoTimelineBinding.viewIndexes, and the ConstraintLayouts sit at 0, 5,
                        // 7 and 10.
                        ConstraintLayout firstLayout = (ConstraintLayout) boundViews[7];
                        ConstraintLayout secondLayout = (ConstraintLayout) boundViews[10];
                        ImageView firstImage = (ImageView) boundViews[6];
                        ConstraintLayout rootLayout = (ConstraintLayout) boundViews[0];
                        ConstraintLayout thirdLayout = (ConstraintLayout) boundViews[5];
                        RelativeLayout relativeLayout = (RelativeLayout) boundViews[3];
                        ImageView secondImage = (ImageView) boundViews[4];
                        ImageView thirdImage = (ImageView) boundViews[9];
                        ImageView fourthImage = (ImageView) boundViews[12];
                        // Index 1 must be a WebView. Any other type there throws
                        // ClassCastException before the binding is built.
                        WebView webView = (WebView) boundViews[1];
                        RecyclerView recyclerView = (RecyclerView) boundViews[2];
                        TextView firstText = (TextView) boundViews[8];
                        TextView secondText = (TextView) boundViews[11];
                        // Of the 13 mapped views, only the root layout (index 0) and the
                        // RecyclerView (index 2) reach the constructor.
                        PhotoTimelineBinding photoTimelineBinding = new PhotoTimelineBinding(view, rootLayout, recyclerView);
                        // Same flag and tag sequence as the other inline cases.
                        photoTimelineBinding.dirtyFlags = -1L;
                        // The plain tag cleared here belongs to this binding's contentLayout
                        // field.
                        photoTimelineBinding.contentLayout.setTag(null);
                        view.setTag(R.id.dataBinding, photoTimelineBinding);
                        // Locks on the binding while dirtyFlags changes from all bits to 1.
                        synchronized (photoTimelineBinding) {
                            photoTimelineBinding.dirtyFlags = 1L;
                        }
                        // The rebind is requested only after the binding is attached to the root.
                        photoTimelineBinding.requestRebind();
                        return photoTimelineBinding;
                    }
                    // The message names fragment_free_up_space, which tells it apart from the
                    // activity layout with a similar name handled at 19.
                    throw new IllegalArgumentException("The tag for fragment_free_up_space is invalid. Received: " + tag);
                case 61:
                    if ("layout/fragment_getting_ready_0".equals(tag)) {
                        return new ConnectingBinding4(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_getting_ready is invalid. Received: " + tag);
                case 62:
                    if ("layout/fragment_join_sidelink_password_0".equals(tag)) {
                        return new SidelinkFailedBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_join_sidelink_password is invalid. Received: " + tag);
                case 63:
                    if ("layout/fragment_manual_wifi_connection_0".equals(tag)) {
                        return new SidelinkSetupBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_manual_wifi_connection is invalid. Received: " + tag);
                case 64:
                    if ("layout/fragment_network_join_error_0".equals(tag)) {
                        return new NetworkErrorBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_network_join_error is invalid. Received: " + tag);
                // fragment_onboarding is the 65th put. activity_product_guide at 38 returns a
                // binding with an onboarding-like name, so the case number, not the binding name,
                // decides which layout is meant.
                case 65:
                    if ("layout/fragment_onboarding_0".equals(tag)) {
                        return new BleConnectionBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
                case 66:
                    if ("layout/fragment_os3_discovery_error_0".equals(tag)) {
                        return new AdminErrorBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_os3_discovery_error is invalid. Received: " + tag);
                case 67:
                    if ("layout/fragment_pin_generated_0".equals(tag)) {
                        return new GotItBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pin_generated is invalid. Received: " + tag);
                case 68:
                    if ("layout/fragment_side_link_already_connected_0".equals(tag)) {
                        return new ConnectingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_side_link_already_connected is invalid. Received: " + tag);
                case 69:
                    if ("layout/fragment_wifi_connected_0".equals(tag)) {
                        return new WifiConnectedBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wifi_connected is invalid. Received: " + tag);
                case 70:
                    if ("layout/item_backup_learn_more_points_0".equals(tag)) {
                        return new LearnMorePointsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_backup_learn_more_points is invalid. Received: " + tag);
                case 71:
                    if ("layout/item_ble_error_points_0".equals(tag)) {
                        return new ErrorPointsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_ble_error_points is invalid. Received: " + tag);
                // profile_item_list is the 72nd put and is another item layout bound once for each
                // inflated root.
                case 72:
                    if ("layout/profile_item_list_0".equals(tag)) {
                        return new EncryptedLockBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for profile_item_list is invalid. Received: " + tag);
                // Highest case. The table stores no value above 73, so every positive lookup
                // matches one of cases 1 to 73.
                case 73:
                    if ("layout/settings_item_layout_0".equals(tag)) {
                        return new SettingsItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for settings_item_layout is invalid. Received: " + tag);
            }
        }
        // Reached only for ids absent from the table. Inside the switch, each case from 1 to 73
        // either returns or throws.
        return null;
    }

    /**
     * Overload for a layout given as several root views. A null array throws NullPointerException
     * on the length read, and an empty array returns null. A registered id whose first view has no
     * tag throws RuntimeException. Every other input returns null, because no branch here builds a
     * binding.
     */
    @Override
    public final ViewDataBinding getDataBinder(View[] views, int layoutId) {
        if (views.length == 0) {
            return null;
        }
        // The same table lookup as the single-view overload, giving 0 for ids that were never put.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first element's tag is inspected. The other views in the array are not
            // read.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned for registered and unregistered ids alike once the tag check, where it applies,
        // has passed.
        return null;
    }
}
