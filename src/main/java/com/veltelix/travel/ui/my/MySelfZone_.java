/*
 * Extends MySelfZone into a runnable screen: onCreate inflates my_self_zone_layout, and every
 * setContentView overload then runs afterSetContentView_. That method looks up the screen's views
 * into the inherited fields, wires nine clickable areas to inherited methods of the same names,
 * and finally calls initData, so initData can rely on everything being bound by then. The nested
 * IntentBuilder_, reached through MySelfZone_.intent(context), gives callers a fluent way to build
 * and fire an Intent aimed at this class.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;

public final class MySelfZone_
    extends MySelfZone
{


    /**
     * init_ runs before the superclass's onCreate, and the content view is set only afterwards, so
     * view binding and initData happen after the superclass has finished its own creation step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_self_zone_layout);
    }

    /**
     * Receives the saved state but does nothing with it, so savedInstanceState only matters to the
     * superclass.
     */
    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after any content view is set. An id missing from the layout makes findViewById return
     * null, and casting null succeeds, so that field simply stays null instead of throwing.
     * Calling setContentView more than once rebinds every field, attaches fresh listeners and
     * calls initData again.
     */
    private void afterSetContentView_() {
        z2 = ((ImageView) findViewById(R.id.z2));
        genderTxt = ((TextView) findViewById(R.id.genderTxt));
        jobTxt = ((TextView) findViewById(R.id.jobTxt));
        authTxt4 = ((TextView) findViewById(R.id.authTxt4));
        headImg = ((RoundImageView) findViewById(R.id.headImg));
        bg_change = ((LinearLayout) findViewById(R.id.bg_change));
        roleDec = ((TextView) findViewById(R.id.roleDec));
        authImg1 = ((ImageView) findViewById(R.id.authImg1));
        authTxt2 = ((TextView) findViewById(R.id.authTxt2));
        levelTxt = ((TextView) findViewById(R.id.levelTxt));
        m1 = ((ImageView) findViewById(R.id.m1));
        rightBtnLayout = ((LinearLayout) findViewById(R.id.rightBtnLayout));
        outOfPlayLayout = ((LinearLayout) findViewById(R.id.outOfPlayLayout));
        photo1 = ((ImageView) findViewById(R.id.photo1));
        oneCityLayout = ((LinearLayout) findViewById(R.id.oneCityLayout));
        h1 = ((ImageView) findViewById(R.id.h1));
        chatLayout = ((LinearLayout) findViewById(R.id.chatLayout));
        m3 = ((ImageView) findViewById(R.id.m3));
        z4 = ((ImageView) findViewById(R.id.z4));
        lastWantTimeTxt = ((TextView) findViewById(R.id.lastWantTimeTxt));
        userHomeLayout = ((LinearLayout) findViewById(R.id.userHomeLayout));
        h5 = ((ImageView) findViewById(R.id.h5));
        authImg2 = ((ImageView) findViewById(R.id.authImg2));
        h2 = ((ImageView) findViewById(R.id.h2));
        backLayOut = ((LinearLayout) findViewById(R.id.backLayOut));
        photo2 = ((ImageView) findViewById(R.id.photo2));
        lastNoteTimeTxt = ((TextView) findViewById(R.id.lastNoteTimeTxt));
        roleLayout = ((LinearLayout) findViewById(R.id.roleLayout));
        z3 = ((ImageView) findViewById(R.id.z3));
        m2 = ((ImageView) findViewById(R.id.m2));
        appRightTxt = ((TextView) findViewById(R.id.appRightTxt));
        z5 = ((ImageView) findViewById(R.id.z5));
        locationTxt = ((TextView) findViewById(R.id.locationTxt));
        nickname = ((TextView) findViewById(R.id.nickname));
        lookAgoLayout = ((LinearLayout) findViewById(R.id.lookAgoLayout));
        lastRouteTimeTxt = ((TextView) findViewById(R.id.lastRouteTimeTxt));
        authImg3 = ((ImageView) findViewById(R.id.authImg3));
        m4 = ((ImageView) findViewById(R.id.m4));
        userColorLayout = ((LinearLayout) findViewById(R.id.userColorLayout));
        photo3 = ((ImageView) findViewById(R.id.photo3));
        imgBgChange = ((ImageView) findViewById(R.id.imgBgChange));
        authTxt3 = ((TextView) findViewById(R.id.authTxt3));
        roleName = ((TextView) findViewById(R.id.roleName));
        signatureTxt = ((TextView) findViewById(R.id.signatureTxt));
        genderImg = ((ImageView) findViewById(R.id.genderImg));
        roleHintTxt = ((TextView) findViewById(R.id.roleHintTxt));
        m5 = ((ImageView) findViewById(R.id.m5));
        authTxt1 = ((TextView) findViewById(R.id.authTxt1));
        z1 = ((ImageView) findViewById(R.id.z1));
        authImg4 = ((ImageView) findViewById(R.id.authImg4));
        // photoListView is cast to the app's BaseListView, so the layout must declare that class
        // for this id or the cast throws ClassCastException.
        photoListView = ((BaseListView) findViewById(R.id.photoListView));
        h4 = ((ImageView) findViewById(R.id.h4));
        h3 = ((ImageView) findViewById(R.id.h3));
        interestTxt = ((TextView) findViewById(R.id.interestTxt));
        changeNumTxt = ((TextView) findViewById(R.id.changeNumTxt));
        {
            // photoLayout gets a click handler but no field. The null check means a layout without
            // this id just has no handler rather than crashing.
            View view = findViewById(R.id.photoLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        photoLayout();
                    }

                }
                );
            }
        }
        {
            // The view for oneCityLayout is looked up again here even though the field already
            // holds it. Each listener ignores the clicked View and forwards the click to the
            // inherited method of the same name.
            View view = findViewById(R.id.oneCityLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        oneCityLayout();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.chatLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        chatLayout();
                    }

                }
                );
            }
        }
        {
            // addFriendLayout and, below, lvXingSuiJiLayout are like photoLayout: they are
            // clickable but have no bound field.
            View view = findViewById(R.id.addFriendLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        addFriendLayout();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.backLayOut);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        backLayOut();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.lookAgoLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        lookAgoLayout();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.lvXingSuiJiLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        lvXingSuiJiLayout();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.rightBtnLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        rightBtnLayout();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.outOfPlayLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        outOfPlayLayout();
                    }

                }
                );
            }
        }
        // initData runs after every field and listener is in place. Any field whose id is absent
        // from the layout reaches it as null.
        initData();
    }

    /**
     * All three setContentView overloads lead into afterSetContentView_, so views are bound
     * whichever form a caller uses.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Typical use is MySelfZone_.intent(ctx).flags(f).start(). get() returns the Intent without
     * launching it.
     */
    public static MySelfZone_.IntentBuilder_ intent(Context context) {
        return new MySelfZone_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        /**
         * Kept for launching later. The Intent is built once in the constructor and reused by
         * every start call.
         */
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MySelfZone_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already on the Intent rather than adding to them, so calling
         * flags twice keeps only the second value.
         */
        public MySelfZone_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * When context_ is not an Activity, Android normally requires FLAG_ACTIVITY_NEW_TASK, set
         * through flags, before it will start the screen.
         */
        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result. For any other Context this falls back to a plain
         * startActivity, and requestCode is ignored.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
