/*
 * Builds lookup tables that map each district to its talukas and each taluka to numbered village
 * labels, so callers can fill dependent choice lists from a chosen district and taluka. The
 * constructor turns two tables of consecutive index pairs into [start, end) ranges, storing them
 * in dist_to_tal and tal_to_village and generating the villages array. getTalukasByDist and
 * getVillagesByTal then slice talukas and villages by those ranges. Both lookups rely on the
 * constructor having run, and they return an empty array for unknown names.
 */
package com.lorvonor.swapnil.soil_survey;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the lookup tables of Marathi district names, taluka names and soil
 * type names.
 */
public class Helper {
	
	/**
	 * Order matters: district i owns the i-th pair in tal_indices, so reordering this array
	 * without reordering that table maps districts to the wrong talukas.
	 */
	String districts[] = {"अकोला",
            "अमरावती",
            "उस्मानाबाद",
            "औरंगाबाद",
            "जळगाव",
            "जालना",
            "नांदेड",
            "परभणी",
            "बीड",
            "बुलढाणा",
            "यवतमाळ",
            "लातूर",
            "वर्धा",
            "वाशिम",
            "हिंगोली"};

    /**
     * Talukas are grouped by district, in the same order as districts, because each district's
     * range must be one contiguous run here.
     */
    String talukas[] = {"अकोट",
            "अकोला",
            "तेल्हारा",
            "पतुर",
            "बार्शी टाकळी",
            "बाळापूर",
            "मुर्तिजापूर",
            "अचलपूर",
            "अमरावती",
            "अंजनगाव",
            "चांदुर बाजार",
            "चांदुर रेल्वे",
            "चिखलदरा",
            "तिवसा",
            "दर्यापूर",
            "धामणगाव रेल्वे",
            "धारणी",
            "नांदगाव- खांडेश्वर",
            "भातकुली",
            "मोर्शी",
            "वरूड",
            "उमरगा",
            "उस्मानाबाद",
            "कळंब",
            "तुळजापूर",
            "परांडा",
            "भुम",
            "लोहारा",
            "वाशी",
            "औरंगाबाद",
            "कन्नड",
            "खुलताबाद",
            "गंगापूर",
            "पैठण",
            "फुलंब्री",
            "वैजापूर",
            "सिल्लोड",
            "सोयगाव",
            "अमळनेर",
            "एरंडोल",
            "चाळीसगाव",
            "चोपडा",
            "जळगाव",
            "जामनेर",
            "धरणगाव",
            "पाचोरा",
            "पारोळे",
            "बोदवड",
            "भडगाव",
            "भुसावळ",
            "मुक्ताईनगर",
            "यावल",
            "रावेर",
            "अंबड",
            "घनसांगवी",
            "जाफ़्राबाद",
            "जालना",
            "परतूर",
            "बदनापूर",
            "भोकरदन",
            "मंठा",
            "अर्धापूर",
            "उमरी",
            "किनवट",
            "कंधार",
            "देगलूर",
            "धर्माबाद",
            "नायगाव",
            "नांदेड",
            "बिलोली",
            "भोकर",
            "माहूर",
            "मुखेड",
            "मुदखेड",
            "लोहा",
            "हदगाव",
            "हिमायतनगत",
            "गंगाखेड",
            "जिंतूर",
            "परभणी",
            "पाथरी",
            "पालम",
            "पूर्णा",
            "मनवत",
            "सेलू",
            "सोनपेठ",
            "अंबेजोगाई",
            "आष्टी",
            "कैज",
            "गेवराई",
            "धारूर",
            "परळी",
            "पाटोदा",
            "बीड",
            "माजलगाव",
            "वडवणी",
            "शिरूर (कासार)",
            "खामगाव",
            "चिखली",
            "जळगाव (जामोद)",
            "देऊळगाव राजा",
            "नांदुरा",
            "बुलढाणा",
            "मलकापूर",
            "मेहकर",
            "मोताळा",
            "लोणार",
            "शेगाव",
            "सिंदखेड राजा",
            "संग्रामपूर",
            "अर्णी",
            "उमरखेड",
            "कळंब",
            "केळापूर",
            "घाटंजी",
            "झरी-जामनी",
            "दारव्हा",
            "दिग्रस",
            "नेर",
            "पुसद",
            "बाभुळगाव",
            "महागाव",
            "मारेगाव",
            "यवतमाळ",
            "राळेगाव",
            "वणी",
            "अहमदपूर",
            "उदगीर",
            "औसा",
            "चाकूर",
            "जळकोट",
            "देवणी",
            "निलंगा",
            "रेणापूर",
            "लातूर",
            "शिरूर- अनंतपाळ",
            "आर्वी",
            "आष्टी",
            "करंजा",
            "देवळी",
            "वर्धा",
            "समुद्रपूर",
            "सेलू",
            "हिंगणघाट",
            "करंजा",
            "मानोरा",
            "मालेगाव",
            "मंगरूळपीर",
            "रीसोड",
            "वाशिम",
            "औंढा(नागनाथ)",
            "कळमनुरी",
            "बसमत",
            "सेनगाव",
            "हिंगोली"};
    
    String soil_types[]={"माती निवडा","हल्की","मध्यम","जड"};

    /**
     * Placeholder village names, in taluka order: each is its taluka's name and its number within
     * that taluka, filled in the constructor from village_indices.
     */
    String villages[];

    /**
     * Each list holds a start and an exclusive end index, into talukas here and into villages in
     * tal_to_village. tal_to_village's keys are the district's and the taluka's names joined by
     * "/", so a taluka name that repeats in another district keeps its own range.
     */
    HashMap<String, ArrayList<Integer>> dist_to_tal = new HashMap<>();
    HashMap<String, ArrayList<Integer>> tal_to_village = new HashMap<>();

    /**
     * Builds the maps in two passes, districts first, because the second pass reads tal_indices to
     * find each taluka's district.
     */
    public Helper()
    {

        // Consecutive pairs give the [start, end) range in talukas for each district, in order
        int[] tal_indices = {
            0,7,7,21,21,29,29,38,38,53,53,61,61,77,77,86,86,97,97,110,110,126,126,136,136,144,144,150,150,155
        };


        // j advances by two per district, so district i reads tal_indices[2i] and [2i+1]. For
        // example, i = 1 gets [7, 21), which is 14 talukas.
        for(int i = 0, j = 0; i < districts.length; i++)
        {
            ArrayList<Integer> temp = new ArrayList<>();
            temp.add(tal_indices[j++]);
            temp.add(tal_indices[j++]);
            dist_to_tal.put(districts[i], temp);
        }

        // Consecutive pairs give the [start, end) range in villages for each taluka, in order
        int[] village_indices =
        {
            0,96,96,225,225,285,285,304,304,329,329,386,386,498,498,554,554,567,567,604,604,657,657,668,668,680,680,688,688,838,838,851,851,869,869,878,878,994,994,1018,1018,1030,1030,1070,1070,1118,1118,1151,1151,1207,1207,1238,1238,1269,1269,1292,1292,1317,1317,
            1371,1371, 1431,1431, 1452,1452, 1502,1502, 1559,1559, 1588,1588, 1653,1653, 1698,1698, 1723,1723, 1757,1757, 1777,1777, 1827,1827, 1858,1858,
            1884,1884, 1937,1937, 1959,1959, 1990,1990, 2027,2027, 2041,2041, 2058,2058, 2072,2072, 2134,2134, 2161,2161, 2183,2183, 2237,2237, 2287,2287, 2320,2320, 2379,2379, 2421,2421,
            2450,2450, 2500,2500, 2546,2546, 2554, 2554, 2570,2570, 2600,2600, 2665,2665, 2693,2693, 2705,2705,2727,2727,2752,2752,2769,2769,2786,2786,2800,2800,2836,2836,2847,2847,2875,2875,
            2915,2915, 2930,2930, 2964,2964, 3018,3018, 3066,3066, 3091,3091, 3115,3115, 3139,3139, 3161,3161, 3191,3191, 3205,3205, 3240,3240, 3295,3295, 3338,3338, 3400,3400
            ,3421,3421, 3446,3446, 3476,3476, 3530,3530, 3555,3555, 3570,3570, 3596,3596, 3626,3626, 3647,3647,3706,3706, 3712,3712, 3781,3781, 3795,3795, 3842,3842, 3859,3859, 3881,3881, 3896,3896,
            3955,3955, 4017,4017, 4037,4037, 4052,4052, 4074,4074, 4106,4106, 4116,4116, 4132,4132, 4150,4150, 4166,4166, 4179, 4179, 4203,4203, 4219,4219, 4233,4233,
            4246,4246,4259,4259,4297,4297,4327,4327, 4346, 4346, 4379,4379, 4411,4411, 4456,4456, 4481,4481, 4496,4496, 4511,4511, 4553,4553, 4572, 4572, 4608, 4608,
            4628,4628,4644,4644,4658,4658,4669,4669,4694,4694,4711,4711,4722, 4722, 4738, 4738, 4753, 4753, 4786,4786,4808,4808,4847,4847, 4864, 4864, 4882,4882,4902,4902,4949,4949,4995,4995,5041,5041,5091,5091,5142
        };


        // The last end index (5142) sizes the array. Because each taluka's range starts where the
        // previous one ended, every slot from 0 to 5141 is filled once.
        villages = new String[village_indices[village_indices.length - 1]];
        // village_indices must hold at least two entries per taluka, and tal_indices must end at
        // or past talukas.length. Otherwise the reads of these tables run past their ends.
        for(int i = 0, j = 0, d = 0; i < talukas.length; i++)
        {
            // d is the district whose run in tal_indices holds taluka i
            while(i >= tal_indices[2 * d + 1]) d++;
            ArrayList<Integer> temp = new ArrayList<>();
            temp.add(village_indices[j++]);
            temp.add(village_indices[j++]);
            // Joining with "/" must match the key that getVillagesByTal builds, or lookups find
            // nothing.
            tal_to_village.put(districts[d] + "/" + talukas[i], temp);
            // Numbers start at 1 within each taluka. The second taluka's range [96, 225) gives
            // labels numbered 1 through 129.
            for(int v = temp.get(0); v < temp.get(1); v++)
                villages[v] = talukas[i] + " " + (v - temp.get(0) + 1);
        }
    }

    /**
     * Returns a new array of the chosen district's talukas, or an empty array (never null) when
     * the name is not an exact key of dist_to_tal.
     */
    public String[] getTalukasByDist(String selected_dist)
    {
        ArrayList<String> tal_in_dist = new ArrayList<>();

        if(dist_to_tal.containsKey(selected_dist))
        {
            ArrayList<Integer> indexList = dist_to_tal.get(selected_dist);

            // The end index is exclusive. The first district's [0, 7) yields talukas[0] through
            // talukas[6].
            for(int i = indexList.get(0); i < indexList.get(1); i++)
                tal_in_dist.add(talukas[i]);
        }

        String[] temp = tal_in_dist.toArray(new String[0]);
        return temp;
    }

    /**
     * Needs both names because tal_to_village is keyed on the pair. A taluka passed with a
     * district it does not belong to yields an empty array.
     */
    public String[] getVillagesByTal(String selected_dist, String selected_tal)
    {
        ArrayList<String> vil_in_tal = new ArrayList<>();

        // The key is rebuilt exactly as in the constructor. Extra spaces or a different separator
        // in either argument miss the entry.
        if(tal_to_village.containsKey(selected_dist + "/" + selected_tal))
        {
            ArrayList<Integer> indexList = tal_to_village.get(selected_dist + "/" + selected_tal);

            // Copies the range in order. The first district's first taluka spans [0, 96), so 96
            // labels are returned.
            for(int i = indexList.get(0); i < indexList.get(1); i++)
                vil_in_tal.add(villages[i]);
        }

        // toArray with a zero-length array allocates a result of the list's exact size, so an
        // empty list gives a zero-length array.
        String[] temp = vil_in_tal.toArray(new String[0]);
        return temp;
    }
}
