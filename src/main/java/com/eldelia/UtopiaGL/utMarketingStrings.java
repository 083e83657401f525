/*
 * Holds integer IDs for marketing and gesture prompt strings that are defined in the Utopia
 * library, numbered 92000 to 92014. The values are consecutive, with no gaps or repeats.
 * Declaration order does not follow numeric order, because the MOREAPPS page button takes 92003
 * and the screen button takes 92002.
 */
package com.eldelia.UtopiaGL;

// ********************************************************************************************
// !These enums must stay in sync with their values in the Utopia library
// ********************************************************************************************
public class utMarketingStrings
{
    public static final int U_STR_MARKETING_ENABLE_APPSTORE_LINKS_BUTTON = 92000;
    public static final int U_STR_MARKETING_ENABLE_APPSTORE_LINKS_PROMPT = 92001;
    /**
     * Listed before 92002; the values are used rather than the line order, so reordering lines
     * changes nothing but editing a number does.
     */
    public static final int U_STR_MARKETING_ENABLE_MOREAPPS_PAGE_BUTTON  =  92003;
    public static final int U_STR_MARKETING_ENABLE_MOREAPPS_SCREEN_BUTTON  = 92002;
    public static final int U_STR_MARKETING_ENABLE_MOREAPPS_SCREEN_PROMPT  = 92004;
    public static final int U_STR_MARKETING_HOLD_MOREAPPS_BUTTON_PROMPT  =  92005;
    public static final int U_STR_MARKETING_HOLD_APP_STORE_LINK_BUTTON_PROMPT  =  92006;
    public static final int U_STR_MARKETING_ENABLE_RESUME_SCREEN_BUTTON  =  92007;
    public static final int U_STR_MARKETING_ENABLE_SWRVE_MESSAGING_BUTTON  =  92008;
    /**
     * 92009 begins the entries that are not marketing toggles, which run through 92013.
     */
    public static final int U_STR_YOU_DONT_OWN_THIS_APP = 92009;
    public static final int U_STR_SWIPE_TWO_FINGERS_DOWN = 92010;
    public static final int U_STR_SWIPE_TWO_FINGERS_UP = 92011;
    public static final int U_STR_SWIPE_TWO_FINGERS_RIGHT = 92012;
    public static final int U_STR_SWIPE_TWO_FINGERS_LEFT = 92013;
    /**
     * Takes the value after 92013, so a new ID appended here would need 92015 to avoid a
     * collision.
     */
    public static final int U_STR_ = 92014;
};
