/*
 * Shared static values: application mode numbers, the shared-preferences file name, data column
 * names and sport type labels.
 */
package com.calvenia.gamepredictor.util;

public class Constants {
    // Application modes
    public static int APPLICATION_MODE_QA = 0;
    public static int APPLICATION_MODE_DEV = 1;
    public static int APPLICATION_MODE_STAGE = 2;
    public static int APPLICATION_MODE_PROD = 3;

    public static final String SHARED_PREFERENCES = "SPORTS_PREDICTATOR_SHARED_PREFERENCES";

    // Column name
    public static final String GROUP_CODE_COLUMN = "groupCode";
    public static final String GROUP_COLUMN = "group";
    public static final String SPORT_COLUMN = "sport";
    public static final String LEAGUE_COLUMN = "league";
    public static final String USER_COLUMN = "user";

    // Sports type
    public static final String SPORT_TYPE_FOOTBALL = "Football";
    public static final String SPORT_TYPE_CRICKET = "Cricket";


    /**
     * The mode fields are not final, so this returns whatever APPLICATION_MODE_PROD holds when
     * called, 3 unless it has been reassigned.
     */
    public static int getAppMode() {
        return APPLICATION_MODE_PROD;
    }

}
