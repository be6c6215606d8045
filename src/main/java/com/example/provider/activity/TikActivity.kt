/*
 * Lets the user pick one category from four vehicle tiles (car1 to car4) or six people tiles
 * (people1 to people6), and saves the choice onto the object returned by getUserType(). Vehicle
 * tiles also take a choice from a four-button radio group. initView first replays the stored
 * car_text onto the screen by highlighting the matching tile and radio button, then installs
 * handlers that overwrite the four car_text fields. Those fields are the working state: tile
 * clicks and radio changes write them, and only the confirm button copies them to getUserType(),
 * posts "dft" on the default EventBus and closes the screen. viewGone and viewGone1 clear the
 * other group's highlights and hide or show relative2.
 */
package com.example.provider.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.example.module_base.activity.BaseActivity
import com.example.module_base.ext.onClick
import com.example.module_base.ext.onClicks
import com.example.module_base.utils.ToastUtils
import com.example.provider.R
import org.greenrobot.eventbus.EventBus

/**
 * Overrides onCreate, onNetChange and initView from BaseActivity; every view initView looks up
 * comes from R.layout.activity_tik, so that layout must already be set when initView runs.
 */
class TikActivity : BaseActivity() {
    /**
     * Only inflates the layout; all wiring and state restoration happen in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tik)
    }

    /**
     * Working copy of the selected category's code list, written back to getUserType().car_text on
     * confirm. Every branch and tile handler assigns exactly the literal held by the matching code
     * constant below, so a saved value matches that constant again on the next visit.
     */
    var car_text = "C1,C2,C3"
    /**
     * Display label paired with car_text; every assignment in initView sets the two together so
     * they stay in step.
     */
    var car_text1 = "小车"
    /**
     * Radio choice as a string: "1" to "4" stand for bnt1 to bnt4 on the vehicle tiles, and "5" is
     * written for every people tile, which has no radio choice.
     */
    var car_text2 = "1"
    /**
     * Number saved with the category: 19900 for car1 to car3, and 4900 for car4 and all six people
     * tiles.
     */
    var car_text3 = 19900
    /**
     * These constants are matched by whole-string equality against the stored car_text, so
     * "C1,C2,C3" matches but a reordered or spaced list such as "C1, C2, C3" falls through to the
     * default branch.
     */
    private val privateCarCodes = "C1,C2,C3" //私家车
    private val truckCodes = "A2,B2,C6" // 货车
    private val busCodes = "A1,A3,B1" // 客车
    private val motorcycleCodes = "D,E,F" // 摩托车
    /**
     * The six codes from here down drive the people tiles instead of the car tiles, mapping in
     * this order to people1 through people6.
     */
    private val instructorCodes = "JLY" //教练员
    private val passengerTransportCodes = "KY" // 客运
    private val freightTransportCodes = "HY" // 货运
    private val hazardousGoodsCodes = "WXP" // 危险品
    private val rentalCarCodes = "CZC" //出租车
    private val rideHailingCodes = "WYC" //  网约车


    /**
     * No-op; nothing on this screen reacts to connectivity changes.
     */
    override fun onNetChange(netWorkState: Boolean) {
    }

    /**
     * Runs in three stages: install the radio listener, restore the saved selection, then attach
     * tile and button handlers. The listener must exist before restoration because the restore
     * branches select a radio button with check(), and only a listener already in place repaints
     * the buttons and updates car_text2 for that call.
     */
    override fun initView() {
        // The back arrow closes the screen without saving, so any changes in the car_text fields
        // are discarded.
        findViewById<ImageView>(R.id.backa).onClick {
            finish()
        }
        // Read once as a snapshot for all the branch comparisons below, while car_text2 is read
        // fresh from getUserType() each time it is needed.
        val userCarText = getUserType().car_text

        // Keeps exactly one radio button highlighted and mirrors the selection into car_text2.
        // RadioGroup does not report a check() of the button that is already checked, so code that
        // needs car_text2 set in that case assigns it directly as well.
        findViewById<RadioGroup>(R.id.group)
            .setOnCheckedChangeListener { group, checkedId ->

                when (checkedId) {
                    // Each case gives its own button the blue background, resets the other three
                    // to bg_search and stores its position; the four cases differ only in which
                    // button is highlighted and which digit is written.
                    R.id.bnt1 -> {
                        findViewById<RadioButton>(R.id.bnt1)
                            .setBackgroundResource(R.drawable.checked_banner_blue_radio)
                        findViewById<RadioButton>(R.id.bnt2)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt3)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt4)
                            .setBackgroundResource(R.drawable.bg_search)
                        car_text2 = "1"
                    }

                    R.id.bnt2 -> {
                        findViewById<RadioButton>(R.id.bnt1)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt2)
                            .setBackgroundResource(R.drawable.checked_banner_blue_radio)
                        findViewById<RadioButton>(R.id.bnt3)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt4)
                            .setBackgroundResource(R.drawable.bg_search)
                        car_text2 = "2"
                    }

                    R.id.bnt3 -> {
                        findViewById<RadioButton>(R.id.bnt1)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt2)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt3)
                            .setBackgroundResource(R.drawable.checked_banner_blue_radio)
                        findViewById<RadioButton>(R.id.bnt4)
                            .setBackgroundResource(R.drawable.bg_search)
                        car_text2 = "3"
                    }

                    R.id.bnt4 -> {
                        findViewById<RadioButton>(R.id.bnt1)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt2)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt3)
                            .setBackgroundResource(R.drawable.bg_search)
                        findViewById<RadioButton>(R.id.bnt4)
                            .setBackgroundResource(R.drawable.checked_banner_blue_radio)
                        car_text2 = "4"
                    }
                }
            }

        // userCarText must be non-null, because the !! throws before any comparison. The branches
        // are tried in order, and each one either highlights one car tile or, for people codes,
        // calls viewGone and highlights one people tile.
        if (privateCarCodes == userCarText!!) {
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.color.fff)

            car_text = "C1,C2,C3"
            car_text1 = "小车"
            // A stored "5" belongs to the people categories and has no radio button, so it is
            // mapped to "1" and bnt1. Example: a stored "3" is copied into car_text2 and
            // check(bnt3) runs the listener, which paints bnt3 blue and writes "3" again. An
            // unknown value selects bnt1; if that check runs the listener, car_text2 is
            // overwritten with "1".
            if ("5" == this.getUserType().car_text2) {
                car_text2 = "1"
                findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
            } else {
                // The !! requires a stored car_text2 whenever a car code is stored; a null value
                // throws here.
                car_text2 = this.getUserType().car_text2!!
                if ("4" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt4)
                else if ("3" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt3)
                else if ("2" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt2)
                else findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
            }

            car_text3 = 19900
        } else if (truckCodes == userCarText) {
            // Truck codes use the same radio restore as the private-car branch, but highlight car2
            // instead.
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.color.fff)

            car_text = "A2,B2,C6"
            car_text1 = "货车"
            if ("5" == this.getUserType().car_text2) {
                car_text2 = "1"
                findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
            } else {
                car_text2 = this.getUserType().car_text2!!
                if ("4" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt4)
                else if ("3" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt3)
                else if ("2" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt2)
                else findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
            }

            car_text3 = 19900
        } else if (busCodes == userCarText) {
            // Bus codes highlight car3 and restore the radio choice the same way.
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.color.fff)

            car_text = "A1,A3,B1"
            car_text1 = "客车"
            if ("5" == getUserType().car_text2) {
                car_text2 = "1"
                findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
            } else {
                car_text2 = this.getUserType().car_text2!!
                if ("4" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt4)
                else if ("3" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt3)
                else if ("2" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt2)
                else findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
            }

            car_text3 = 19900
        } else if (motorcycleCodes == userCarText) {
            // Motorcycle codes highlight car4 and restore the radio choice the same way, but
            // car_text3 becomes 4900 instead of 19900.
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.drawable.bg_car_item)

            car_text = "D,E,F"
            car_text1 = "摩托"
            if ("5" == getUserType().car_text2) {
                car_text2 = "1"
                findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
            } else {
                car_text2 = this.getUserType().car_text2!!
                if ("4" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt4)
                else if ("3" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt3)
                else if ("2" == this.getUserType().car_text2)
                    findViewById<RadioGroup>(R.id.group).check(R.id.bnt2)
                else findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
            }
            car_text3 = 4900
        } else if (instructorCodes == userCarText) {
            // People codes call viewGone first, which clears all four car tiles and hides
            // relative2, and then highlight one people tile. The radio group is not touched, and
            // car_text2 is forced to "5" whatever value was stored.
            viewGone()
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)
            car_text = "JLY"
            car_text1 = "教练员"
            car_text2 = "5"
            car_text3 = 4900
        } else if (passengerTransportCodes == userCarText) {
            // This branch and the next four repeat the instructor pattern. Each highlights the
            // people tile at its position (people2 to people6) and sets its own code and label.
            viewGone()
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)

            car_text = "KY"
            car_text1 = "客运"
            car_text2 = "5"
            car_text3 = 4900
        } else if (freightTransportCodes == userCarText) {
            viewGone()
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)

            car_text = "HY"
            car_text1 = "货运"
            car_text2 = "5"
            car_text3 = 4900
        } else if (hazardousGoodsCodes == userCarText) {
            viewGone()
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)

            car_text = "WXP"
            car_text1 = "危险品"
            car_text2 = "5"
            car_text3 = 4900
        } else if (rentalCarCodes == userCarText) {
            viewGone()
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)

            car_text = "CZC"
            car_text1 = "出租车"
            car_text2 = "5"
            car_text3 = 4900
        } else if (rideHailingCodes == userCarText) {
            viewGone()
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.drawable.bg_car_item)

            car_text = "WYC"
            car_text1 = "网约车"
            car_text2 = "5"
            car_text3 = 4900
        } else {
            // Fallback for any non-null code that matches no constant: it shows the private-car
            // defaults with car1 highlighted. It does not call check(), so the radio group keeps
            // the state the layout gives it, while car_text2 is "1".
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.color.fff)

            car_text = "C1,C2,C3"
            car_text1 = "小车"
            car_text2 = "1"
            car_text3 = 19900
        }

        // Car tile handlers call viewGone1, which clears the people tiles and shows relative2,
        // then highlight the tapped tile and load that category's values with car_text2 reset to
        // "1". A tap therefore always restarts the radio choice at bnt1, unlike the restore path,
        // which keeps the stored choice.
        findViewById<LinearLayout>(R.id.car1).onClicks {
            viewGone1()
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.color.fff)
            car_text = "C1,C2,C3"
            car_text1 = "小车"
            car_text2 = "1"
            car_text3 = 19900
            // If bnt1 is already checked the listener does not run, which is why car_text2 is also
            // set to "1" directly above. Otherwise the listener repaints the radio buttons.
            findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
        }
        findViewById<LinearLayout>(R.id.car2).onClicks {
            viewGone1()
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.color.fff)
            car_text = "A2,B2,C6"
            car_text1 = "货车"
            car_text2 = "1"
            car_text3 = 19900
            findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
        }
        findViewById<LinearLayout>(R.id.car3).onClicks {
            viewGone1()
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.color.fff)
            car_text = "A1,A3,B1"
            car_text1 = "客车"
            car_text2 = "1"
            car_text3 = 19900
            findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
        }
        // Same steps as car1 to car3, except that car_text3 is 4900; car4 is the only car tile
        // saved with that value.
        findViewById<LinearLayout>(R.id.car4).onClicks {
            viewGone1()
            findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.drawable.bg_car_item)
            car_text = "D,E,F"
            car_text1 = "摩托"
            car_text2 = "1"
            car_text3 = 4900
            findViewById<RadioGroup>(R.id.group).check(R.id.bnt1)
        }
        // People tile handlers call viewGone, which clears the car tiles and hides relative2. The
        // radio group keeps whatever button was checked, but car_text2 is set to "5", so the
        // hidden radio state is not what gets saved.
        findViewById<LinearLayout>(R.id.people1).onClicks {
            viewGone()
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)
            car_text = "JLY"
            car_text1 = "教练员"
            car_text2 = "5"
            car_text3 = 4900
        }
        // The people2 to people6 handlers repeat this with their own code and label. Each one
        // highlights itself first and then resets the other five.
        findViewById<LinearLayout>(R.id.people2).onClicks {
            viewGone()
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)
            car_text = "KY"
            car_text1 = "客运"
            car_text2 = "5"
            car_text3 = 4900
        }
        findViewById<LinearLayout>(R.id.people3).onClicks {
            viewGone()
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)
            car_text = "HY"
            car_text1 = "货运"
            car_text2 = "5"
            car_text3 = 4900
        }
        findViewById<LinearLayout>(R.id.people4).onClicks {
            viewGone()
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)
            car_text = "WXP"
            car_text1 = "危险品"
            car_text2 = "5"
            car_text3 = 4900
        }
        findViewById<LinearLayout>(R.id.people5).onClicks {
            viewGone()
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)

            car_text = "CZC"
            car_text1 = "出租车"
            car_text2 = "5"
            car_text3 = 4900
        }
        findViewById<LinearLayout>(R.id.people6).onClicks {
            viewGone()
            findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.drawable.bg_car_item)
            findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
            findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)

            car_text = "WYC"
            car_text1 = "网约车"
            car_text2 = "5"
            car_text3 = 4900
        }
        // Commits the working fields. The four getUserType() assignments happen before the
        // EventBus post, so anything handling "dft" reads the new values. Example: tapping car2
        // and then bnt3 saves "A2,B2,C6", "货车", "3" and 19900.
        findViewById<Button>(R.id.buttons).onClick {
            this.getUserType().car_text = car_text
            this.getUserType().car_text1 = car_text1
            this.getUserType().car_text2 = car_text2
            this.getUserType().car_text3 = car_text3

            // Posts a plain String as the event, so EventBus delivers it to subscriber methods
            // whose parameter type accepts a String.
            EventBus.getDefault().post("dft")
            ToastUtils.success("修改成功")
            finish()
        }

    }

    /**
     * Switches the screen to the people group: it clears every car tile highlight and hides
     * relative2. It leaves the people tiles alone, so each caller highlights the chosen people
     * tile itself after calling it.
     */
    fun viewGone() {
        findViewById<LinearLayout>(R.id.car1).setBackgroundResource(R.color.fff)
        findViewById<LinearLayout>(R.id.car2).setBackgroundResource(R.color.fff)
        findViewById<LinearLayout>(R.id.car3).setBackgroundResource(R.color.fff)
        findViewById<LinearLayout>(R.id.car4).setBackgroundResource(R.color.fff)
        // Uses GONE rather than INVISIBLE, so relative2 takes up no layout space while a people
        // category is selected.
        findViewById<RelativeLayout>(R.id.relative2).visibility = View.GONE

    }

    /**
     * Counterpart of viewGone for the car group: it clears all six people highlights and makes
     * relative2 visible again. Only the car tile handlers call it; the restore branches in
     * initView do not, so after restoration relative2 keeps the visibility the layout gives it
     * unless a people code hid it.
     */
    fun viewGone1() {
        findViewById<LinearLayout>(R.id.people1).setBackgroundResource(R.color.fff)
        findViewById<LinearLayout>(R.id.people2).setBackgroundResource(R.color.fff)
        findViewById<LinearLayout>(R.id.people3).setBackgroundResource(R.color.fff)
        findViewById<LinearLayout>(R.id.people4).setBackgroundResource(R.color.fff)
        findViewById<LinearLayout>(R.id.people5).setBackgroundResource(R.color.fff)
        findViewById<LinearLayout>(R.id.people6).setBackgroundResource(R.color.fff)
        findViewById<RelativeLayout>(R.id.relative2).visibility = View.VISIBLE

    }
}
