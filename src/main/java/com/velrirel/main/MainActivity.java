/*
 * Hosts the signed-in screen: a left drawer menu, a toolbar with a notifications badge and a
 * submenu spinner, and one container whose fragment is swapped as the user picks entries. Drawer
 * clicks reach onItemClick, which maps each numeric menu id to a fragment transaction, a dialog, a
 * log-out or a process exit. Ids 11 and 12 also fill the spinner, whose picks come back through
 * onItemSelected. The activity stays on the default EventBus from onCreate to onDestroy, so other
 * components drive it by posting message objects to its onEvent methods. While resumed, a Timer
 * requests the notification count every two minutes.
 */
package com.velrirel.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.authentification.LoginActivity;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.main.fragments.AlertsFragment;
import com.velrirel.main.fragments.ChangePasswordFragment;
import com.velrirel.main.fragments.ConsultingFragment;
import com.velrirel.main.fragments.NotificationsFragment;
import com.velrirel.main.fragments.UpdateProfileFragment;
import com.velrirel.main.fragments.UpdateVehicleFragment;
import com.velrirel.main.fragments.WebFragment;
import com.velrirel.main.fragments.invite.InviteFriendFragment;
import com.velrirel.menu.MenuItem;
import com.velrirel.menu.MenuModelBuilder;
import com.velrirel.menu.OnMenuClickListener;
import com.velrirel.menu.SubMenuAdapter;
import com.velrirel.menu.view.MenuList;
import com.velrirel.messages.BarState;
import com.velrirel.messages.LogOut;
import com.velrirel.messages.NotificationsCountLoaded;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.main.ForceUpdateNotifications;
import com.velrirel.messages.main.FragmentStarted;
import com.velrirel.messages.main.ShowDonate;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own drawer-menu click listener and its own spinner selection listener, so both
 * menu levels route back into this class.
 */
public class MainActivity extends AppCompatActivity implements OnMenuClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set to true in onResume and to false in onPause; because it is static, it reflects the last
     * of those calls made by any instance.
     */
    public static boolean IS_STARTED = false;
    /**
     * Menu tree built once in onCreate and handed to the drawer's MenuList; check walks this same
     * list to move the selection highlight.
     */
    private List<MenuItem> menuList;
    /**
     * Replaced on every onResume because a cancelled Timer cannot schedule again; onPause and
     * onDestroy cancel it.
     */
    private Timer timer;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any view work and kept until onDestroy, so events posted while the
        // screen is paused still reach this activity.
        EventBus.getDefault().register(this);

        // Must run before every findViewById call below, which all look up views in this layout.
        setContentView(R.layout.activity_main);

        // Reads back the fragment that onSaveInstanceState stored under the same "mContent" key.
        // The manager has already restored it, so replace keeps it instead of adding it twice.
        if (savedInstanceState != null) {
            Fragment mContent = getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mContent");
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, mContent);
            trans.commit();
        }

        // Toolbar notifications button: it opens the notifications list on the back stack, so Back
        // returns to the previous screen. It also closes the drawer and hides the submenu spinner.
        findViewById(R.id.notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.MAX_VALUE matches no menu id unless an item is given that value, so
                // check here only deselects every item.
                check(Integer.MAX_VALUE, menuList);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new NotificationsFragment());
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
            }
        });

        ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                // With no focused view, a null token is passed instead of dereferencing a missing
                // focus.
                inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                                getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        ((TextView) findViewById(R.id.hello))
                .setText(((TextView) findViewById(R.id.hello)).getText().toString()
                        + SessionManager.getSession(this).getLogin());

        // Toggles the drawer: opens it when closed and closes it otherwise.
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((DrawerLayout) findViewById(R.id.drawer_layout))
                        .isDrawerOpen(Gravity.LEFT)) {
                    ((DrawerLayout) findViewById(R.id.drawer_layout))
                            .openDrawer(Gravity.LEFT);
                } else {
                    ((DrawerLayout) findViewById(R.id.drawer_layout))
                            .closeDrawer(Gravity.LEFT);
                }
            }
        });

        // The menu has to be built before the notifications branch below calls check on menuList.
        menuList = MenuModelBuilder.createMenuModel(this);
        ((MenuList) findViewById(R.id.list_slidermenu)).setList(
                this, menuList, this);

        // A true "notifications" launch extra opens the notifications list directly; a false or
        // absent extra, or no extras at all, shows the start screen.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.getBoolean("notifications", false)) {
                check(Integer.MAX_VALUE, menuList);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new NotificationsFragment());
                // Committed without addToBackStack, so this is the bottom screen and Back leaves
                // the activity.
                trans.commit();
            } else {
                loadStart();
            }
        } else {
            loadStart();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the superclass call, and the timer is stopped so no count requests run
        // while the screen is hidden.
        IS_STARTED = false;
        super.onPause();
        timer.cancel();
    }

    @Override
    protected void onResume() {
        IS_STARTED = true;
        // Delay 0 fetches the count at once, and the 120000 ms period repeats it every two
        // minutes. run executes on the Timer's own background thread, not on the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new NetworkManager().loadNotificationsCount(MainActivity.this);
            }
        }, 0, 120000);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves a reference to whatever fragment occupies the container, so the screen shown
        // before recreation is the one onCreate restores.
        getSupportFragmentManager().putFragment(outState, "mContent",
                getSupportFragmentManager().findFragmentById(R.id.container));
        super.onSaveInstanceState(outState);
    }

    /**
     * The bus finds handlers named onEvent by their parameter type and runs them on the posting
     * thread, so all view work here goes through runOnUiThread.
     */
    public void onEvent(final NotificationsCountLoaded event) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only unread entries are counted. For example, 5 notifications of which 2 are
                // read give a badge of "3".
                int count = 0;

                for (int i = 0; i < event.getNotifications().size(); i++) {
                    if (!event.getNotifications().get(i).isRead()) {
                        count++;
                    }
                }

                // Zero unread hides the badge entirely rather than showing "0".
                if (count == 0) {
                    findViewById(R.id.notificationsCount).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.notificationsCount).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.notificationsCount)).setText("" + count);
                }
            }
        });
    }

    /**
     * Shows a one-button dialog from the dialog_simple layout, filled with the event's title and
     * message. The cancel button only dismisses it. It builds views directly on the posting
     * thread, so the event has to be posted from the UI thread.
     */
    public void onEvent(PerformAlertDialog event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_simple, null);
        final TextView text = (TextView) view.findViewById(R.id.message);
        TextView title = (TextView) view.findViewById(R.id.tittle);
        builder.setView(view);
        // The dialog is created before the button listener is set because the listener closes over
        // it.
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.canselButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        text.setText(event.getMessage());
        title.setText(event.getTittle());
        dialog.show();
    }

    /**
     * Replaces the toolbar title text; onItemClick posts one of these for the invite screen.
     */
    public void onEvent(BarState event) {
        ((TextView) findViewById(R.id.barText)).setText(event.getTitle());
    }

    /**
     * Ends the session locally and opens login. CLEAR_TOP drops any activities above an existing
     * login screen in the task, and finish removes this one.
     */
    public void onEvent(LogOut event) {
        SessionManager.clearSession(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Depth-first walk over the menu tree: every item is deselected, and only items whose id
     * equals id are selected. Example: with items 1 and 2, where 2 has child 20, check(20, list)
     * deselects 1 and 2 and selects only 20 during the recursion into 2's children.
     */
    private void check(int id, List<MenuItem> items) {
        for (MenuItem listItem : items) {
            listItem.deselect();

            if (listItem.getID() == id) {
                listItem.select();
            }

            // A null child list marks a leaf, and the recursion stops there.
            if (listItem.getChild() != null) {
                check(id, listItem.getChild());
            }
        }
    }

    /**
     * Moves the drawer highlight to the menu item whose id the event carries.
     */
    public void onEvent(FragmentStarted event) {
        check(event.getId(), menuList);
    }

    /**
     * Requests the notification count at once instead of waiting for the next timer tick.
     */
    public void onEvent(ForceUpdateNotifications event) {
        new NetworkManager().loadNotificationsCount(this);
    }

    @Override
    protected void onDestroy() {
        // A second cancel after onPause has no effect. Unregistering stops the bus from calling
        // handlers on a destroyed activity.
        timer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; only with the drawer closed does it reach the default
        // handling, which pops the fragment back stack or leaves.
        if (!((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT)) {
            super.onBackPressed();
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onItemClick(MenuItem item) {
        // Drawer picks show the bar logo, and spinner picks in onItemSelected hide it again.
        findViewById(R.id.bar_logo).setVisibility(View.VISIBLE);

        // Ids of the drawer menu items built by MenuModelBuilder
        switch (item.getID()) {
            // Ids 1 to 4 open native fragments. Every case except 11, 12 and 33 hides the submenu
            // spinner, because the spinner belongs only to the two items that fill it.
            case 1:
                // Screens are added to the back stack so Back returns to whatever was shown
                // before.
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new ChangePasswordFragment());
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 2:
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new UpdateProfileFragment());
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 3:
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new UpdateVehicleFragment());
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 4:
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new AlertsFragment());
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            // Asks for confirmation before closing the account. The drawer closes right away while
            // the dialog stays up.
            case 5:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = this.getLayoutInflater().inflate(R.layout.dialog_close_account, null);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                view.findViewById(R.id.canselButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The server log-out is requested first, then the local session is cleared
                        // and login is opened. NO_HISTORY keeps that login screen out of the
                        // history once the user leaves it.
                        new NetworkManager().logOut(MainActivity.this);
                        SessionManager.clearSession(MainActivity.this);
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                        // finish removes this screen after login starts, so Back from login does
                        // not return here.
                        finish();
                    }
                });
                dialog.show();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            // Web-page cases all pass WebFragment the same three arguments: "url", "fr_id" set to
            // the clicked menu id, and "title".
            case 6:
                String title = "MEMBERSHIP BENEFITS";
                String url = "http://portal.example/content/membership";
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                WebFragment webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 7:
                title = "LICENSING";
                url = "http://www.nyc.gov/html/tlc/html/industry/licenses_main.shtml";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 8:
                title = "VEHICLES";
                url = "http://portal.example/content/vehicle";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 9:
                title = "INSURANCE";
                url = "http://portal.example/content/insurance";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            // Ids 11 and 12 open their page and also fill the toolbar spinner with this item's
            // child entries. Spinner picks are routed to onItemSelected before the spinner is
            // shown.
            case 11:
                title = "SUMMONSES";
                url = "http://www.nyc.gov/html/tlc/html/industry/lars.shtml";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                ((Spinner) findViewById(R.id.link)).setAdapter(
                        new SubMenuAdapter(this, item.getChild()));
                ((Spinner) findViewById(R.id.link)).setOnItemSelectedListener(this);
                findViewById(R.id.link).setVisibility(View.VISIBLE);
                break;
            // Same title and page as spinner tag 22, but this path also passes "fr_id".
            case 12:
                title = "DRIVER RECORD";
                url = "http://dmv.ny.gov/dmv-records/get-my-own-driving-record-abstract";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                ((Spinner) findViewById(R.id.link)).setAdapter(
                        new SubMenuAdapter(this, item.getChild()));
                ((Spinner) findViewById(R.id.link)).setOnItemSelectedListener(this);
                findViewById(R.id.link).setVisibility(View.VISIBLE);
                break;
            case 13:
                title = "DEPT. OF FINANCE";
                url = "http://nycserv.nyc.gov/NYCServWeb/NYCSERVMain";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 14:
                title = "MEDICAL";
                url = "https://www.healthcare.gov/self-employed/";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            // Start screen: it clears the back stack rather than adding to it.
            case 15:
                loadStart();
                break;
            case 16:
                title = "FORUM";
                url = "http://portal.example/forum";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            // post delivers synchronously to onEvent(BarState) here, so the bar already reads
            // INVITE FRIEND before the transaction commits.
            case 17:
                EventBus.getDefault().post(new BarState(true, "INVITE FRIEND"));
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new InviteFriendFragment());
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            // Local log-out only; unlike case 5, no server log-out request is made.
            case 19:
                SessionManager.clearSession(this);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                findViewById(R.id.link).setVisibility(View.GONE);
                finish();
                break;
            case 26:
                title = "VEHICLE SALES AND LEASING";
                url = "http://portal.example/content/vehicle-sales-leasing";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 27:
                title = "PARTICIPATING BASES";
                url = "http://portal.example/content/participating-bases";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 28:
                title = "MAINTENANCE AND REPAIR";
                url = "http://portal.example/content/maintenance-repair";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            // Uses the same INSURANCE title as id 9 but opens a different page.
            case 29:
                title = "INSURANCE";
                url = "http://portal.example/content/insurance-0";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 30:
                title = "LEGAL AND ACCOUNTING";
                url = "http://portal.example/content/legal-accounting";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 31:
                title = "CLASSIFIEDS";
                url = "http://portal.example/classifieds-ads";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 32:
                title = "OTHER";
                url = "http://portal.example/content/other";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            // Ends the whole process, not just this activity.
            case 33:
                System.runFinalizersOnExit(true);
                System.exit(0);
                break;
            case 34:
                title = "INTRODUCTION";
                url = "http://portal.example/content/introduction";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 35:
                title = "CONTACT US";
                url = "http://portal.example/contact";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
            case 36:
                title = "BLOG";
                url = "http://portal.example/blog";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("fr_id", item.getID());
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                findViewById(R.id.link).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles spinner picks for the submenu filled by ids 11 and 12. Only tags 20 to 24 act, and
     * any other tag falls through the switch. None of these screens passes "fr_id".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The (int) cast on the Object tag unboxes an Integer, so every spinner row view has to
        // carry an Integer tag or the cast throws.
        findViewById(R.id.bar_logo).setVisibility(View.GONE);

        // The submenu item id is stored as the row view's tag
        switch ((int) view.getTag()) {
            case 20:
                String title = "SUMMONSES";
                String url = "http://www.nyc.gov/html/tlc/html/industry/lars.shtml";
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                WebFragment webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                break;
            case 21:
                title = "RULES";
                url = "http://www.nyc.gov/html/tlc/html/rules/rules.shtml";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                break;
            case 22:
                title = "DRIVER RECORD";
                url = "http://dmv.ny.gov/dmv-records/get-my-own-driving-record-abstract";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                break;
            case 23:
                title = "POLICE ACCIDENT REPORT";
                url = "https://transact.dmv.ny.gov/AccidentSales/";
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                break;
            // The PDF address is appended to a viewer page prefix as its url query parameter, so
            // the WebFragment loads that viewer page rather than the raw file.
            case 24:
                title = "FILE ACCIDENT REPORT";
                url = "http://dmv.ny.gov/forms/mv104.pdf";
                String baseUrl = "http://docs.google.com/gview?embedded=true&url=";
                bundle = new Bundle();
                bundle.putString("url", baseUrl + url);
                bundle.putString("title", title);
                webFragment = new WebFragment();
                webFragment.setArguments(bundle);
                trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, webFragment);
                trans.addToBackStack(null);
                trans.commit();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
                break;
        }
    }

    /**
     * A cleared selection changes nothing on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Each popBackStack call only queues one pop, and getBackStackEntryCount does not drop until
     * the queue runs, so the loop queues one pop per entry. Example: three stacked screens give
     * three queued pops ahead of the replace below.
     */
    private void loadStart() {

        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Committed without addToBackStack, so the start screen becomes the bottom entry once the
        // queued pops have run.
        trans.replace(R.id.container, new ConsultingFragment());
        trans.commit();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
        findViewById(R.id.link).setVisibility(View.GONE);
    }

    /**
     * Broadcasts the focus state as a plain Boolean; any subscriber with an onEvent(Boolean)
     * method receives it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        EventBus.getDefault().post(hasFocus);
    }

    /**
     * Opens the donate page on the back stack. Unlike drawer picks, it leaves the drawer, spinner
     * and logo as they are and passes no "fr_id".
     */
    public void onEvent(ShowDonate event) {
        String title = "DONATE";
        String url = "http://dev.portal.example/content/donations";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        WebFragment webFragment = new WebFragment();
        webFragment.setArguments(bundle);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.container, webFragment);
        trans.addToBackStack(null);
        trans.commit();
    }
}
