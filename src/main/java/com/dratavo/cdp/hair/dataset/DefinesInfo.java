/*
 * Gathers shared constants: measurement range bounds, temporary file names, numeric diagnosis
 * codes for skin, pore and status tables, activity return codes, diagnosis modes, and hair-loss
 * types. The hair-loss types have both int codes and parallel single-character String codes.
 * Several groups reuse the same small integers with different meanings, so a value is only
 * meaningful together with the group it came from.
 */
package com.dratavo.cdp.hair.dataset;

public class DefinesInfo {
	
	static public final int HairThicStart = 0;
	static public final float HairThicEnd = 0.0f;

	/**
	 * Density bounds span 0 to 150.
	 */
	static public final int HairDensityStart = 0;
	static public final int HairDensityEnd = 150;

	static public final int HairSensitiveStart = 0;
	static public final int HairSensitiveEnd = 100;

	/**
	 * The keratin start is a float and the end is an int. In a comparison, Java promotes the int
	 * to float, so a range check works as 0.1 to 100.0.
	 */
	static public final float HairKeratinStart = 0.1f;
	static public final int HairKeratinEnd = 100;
	
	static public final String E12TempFileName = "E12CountTemp.txt";
	static public final String E13TempFileName = "E13CountTemp.txt";
	static public final String E14TempFileName = "E14CountTemp.txt";
	static public final String E15TempFileName = "E15CountTemp.txt";

	/**
	 * These two pore codes sit apart from the rest of their group further down. Together with that
	 * group they cover 1 to 8, the same numbering the skin and status groups use.
	 */
	static public final int DIAGNOSIS_HAIRPORE_DB_OILISH         =  3;
    static public final int DIAGNOSIS_HAIRPORE_DB_SEBORRHEA         =  7;
    
    /**
     * The skin and status groups give equal values to equal names, for example DRY is 2 in both,
     * so a value keeps its meaning when moved between them.
     */
    static public final int DIAGNOSIS_HAIRSKIN_DB_NORMAL          = 1;
    static public final int DIAGNOSIS_HAIRSKIN_DB_DRY             = 2;
    static public final int DIAGNOSIS_HAIRSKIN_DB_OILISH          = 3;
    static public final int DIAGNOSIS_HAIRSKIN_DB_SENSITIVE       = 4;
    static public final int DIAGNOSIS_HAIRSKIN_DB_DANDRUFF        = 5;
    static public final int DIAGNOSIS_HAIRSKIN_DB_INFLAMMATION    = 6;
    static public final int DIAGNOSIS_HAIRSKIN_DB_SEBORRHEA       = 7;
    static public final int DIAGNOSIS_HAIRSKIN_DB_DEPILATION      = 8;
    
    /**
     * Each E code is a multiple of 10, with a +1 variant from E2 on (20 and 21 up to 60 and 61).
     * C6, H1 and G1 use 210, 110 and 310, which lie outside the 10 to 61 range of the E codes, so
     * the two sets cannot collide.
     */
    static public final int ACTIVITY_RETURN_E1                     = 10;
    static public final int ACTIVITY_RETURN_E2                     = 20;
    static public final int ACTIVITY_RETURN_E21                     = 21;
    static public final int ACTIVITY_RETURN_E3                     = 30;
    static public final int ACTIVITY_RETURN_E31                     = 31;
    static public final int ACTIVITY_RETURN_E4                     = 40;
    static public final int ACTIVITY_RETURN_E41                     = 41;
    static public final int ACTIVITY_RETURN_E5                     = 50;
    static public final int ACTIVITY_RETURN_E51                     = 51;
    static public final int ACTIVITY_RETURN_E6                     = 60;
    static public final int ACTIVITY_RETURN_E61                     = 61;
    static public final int ACTIVITY_RETURN_C6                     = 210;  
    static public final int ACTIVITY_RETURN_H1                     = 110;  
    static public final int ACTIVITY_RETURN_G1                     = 310;  
    

    /**
     * The modes number 1 to 6 here, and the crop mode below continues the sequence at 7.
     */
    static public final int DIAGNOSIS_MODE_TALMO = 1;
    static public final int DIAGNOSIS_MODE_HEADSKIN = 2;
    static public final int DIAGNOSIS_MODE_HEADSKINHARD = 3;
    static public final int DIAGNOSIS_MODE_SENSITIVE = 4;
    static public final int DIAGNOSIS_MODE_SKINHOLE = 5;
    static public final int DIAGNOSIS_MODE_HAIR = 6;
    
    
    static public final int DIAGNOSIS_MODE_CROP = 7;
    
    /**
     * These DB modes reuse 2 to 5 for different names, for example 5 is HAIRTHIC here but SKINHOLE
     * among the modes above. An equal number does not mean the same thing across the two groups.
     */
    static public final int DIAGNOSIS_DB_MODE_HEADSKIN =  2;
    static public final int DIAGNOSIS_DB_MODE_HEADKERATIN = 3;
    static public final int DIAGNOSIS_DB_MODE_SENSITIVE = 4;
    static public final int DIAGNOSIS_DB_MODE_HAIRTHIC = 5;
    
    /**
     * TALMO_1 to TALMO_3 are 2 to 4, which leaves 1 for NORMAL. The male types take 12 to 16 and
     * the female type takes 11, though the male lines are not declared in numeric order.
     */
    static public final int DIAGNOSIS_TALMO_1 = 2;
    static public final int DIAGNOSIS_TALMO_2 = 3;
    static public final int DIAGNOSIS_TALMO_3 = 4;
    
    static public final int DIAGNOSIS_TALMO_MALE_U = 14;
    static public final int DIAGNOSIS_TALMO_MALE_M = 12;
    static public final int DIAGNOSIS_TALMO_MALE_O = 13;
    static public final int DIAGNOSIS_TALMO_MALE_CR = 16;
    static public final int DIAGNOSIS_TALMO_MALE_CO = 15;
    static public final int DIAGNOSIS_TALMO_FEMALE = 11;
    static public final int DIAGNOSIS_TALMO_NORMAL = 1;
    
    /**
     * The numeric String codes match the decimal text of the int codes, so "2" pairs with
     * DIAGNOSIS_TALMO_1 = 2. The letter codes do not, for example MALE_CO is 15 as an int but "X"
     * as a String, so converting between the two needs an explicit pairing.
     */
    static public final String DIAGNOSIS_HAIRLOSS_DB_1 = "2";
    static public final String DIAGNOSIS_HAIRLOSS_DB_2 = "3";
    static public final String DIAGNOSIS_HAIRLOSS_DB_3 = "4";
    
    static public final String DIAGNOSIS_HAIRLOSS_DB_MALE_U = "U";
    static public final String DIAGNOSIS_HAIRLOSS_DB_MALE_M = "M";
    static public final String DIAGNOSIS_HAIRLOSS_DB_MALE_O = "O";
    static public final String DIAGNOSIS_HAIRLOSS_DB_MALE_CR = "C";
    static public final String DIAGNOSIS_HAIRLOSS_DB_MALE_CO = "X";
    static public final String DIAGNOSIS_HAIRLOSS_DB_FEMALE = "W";
    static public final String DIAGNOSIS_HAIRLOSS_DB_NORMAL = "1";

	static public final int DIAGNOSIS_HAIRSTATUS_DB_NORMAL          = 1;
    static public final int DIAGNOSIS_HAIRSTATUS_DB_DRY             = 2;
    static public final int DIAGNOSIS_HAIRSTATUS_DB_OILISH          = 3;
    static public final int DIAGNOSIS_HAIRSTATUS_DB_SENSITIVE       = 4;
    static public final int DIAGNOSIS_HAIRSTATUS_DB_DANDRUFF        = 5;
    static public final int DIAGNOSIS_HAIRSTATUS_DB_INFLAMMATION    = 6;
    static public final int DIAGNOSIS_HAIRSTATUS_DB_SEBORRHEA       = 7;
    static public final int DIAGNOSIS_HAIRSTATUS_DB_DEPILATION      = 8;
    
    /**
     * The pore codes skip 3 and 7 here because those two are declared at the top of the class.
     */
    static public final int DIAGNOSIS_HAIRPORE_DB_NORMAL          = 1;
    static public final int DIAGNOSIS_HAIRPORE_DB_DRY             = 2;
    static public final int DIAGNOSIS_HAIRPORE_DB_SENSITIVE       = 4;
    static public final int DIAGNOSIS_HAIRPORE_DB_DANDRUFF        = 5;
    static public final int DIAGNOSIS_HAIRPORE_DB_INFLAMMATION    = 6;
    static public final int DIAGNOSIS_HAIRPORE_DB_DEPILATION      = 8;
}
