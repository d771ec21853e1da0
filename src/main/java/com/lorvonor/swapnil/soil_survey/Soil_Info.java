package com.lorvonor.swapnil.soil_survey;

import android.content.SharedPreferences;
import android.location.Geocoder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import fr.ganfra.materialspinner.MaterialSpinner;
import java.util.List;

/**
 * Soil survey screen. Among other things it holds the preference keys, the permission code,
 * the form widgets and the fixed lists of years, waterings, districts, talukas and soil types.
 */
public class Soil_Info extends AppCompatActivity {
    public static final String MyPREFERENCES = "MyPrefs";
    static final String PASS = "PASSWORD_PLACEHOLDER";
    /**
     * These key strings name the saved selections in the preferences file. Renaming one leaves
     * values stored under the old name unread.
     */
    public static final String SelDistrict ="seldistrict";
    public static final String SelTaluka="seltaluka";
    public static final String SelVillage="selvillage";
    public static final String SelSoil="selsoil";
    static final String USER = "root";

    private static final int REQUEST_PERMISSIONS = 100;
    MaterialSpinner landuse_type,soil_type,watering_type,crop_type;
    MaterialSpinner year,watering;
    MaterialSpinner district,taluka,village;
    private Button gpsbutton, submitbutton,savebutton;
    private EditText Lat,Longit,TimeStmp,yield,Gat_no,Soil_depth;
    AlertDialog.Builder builder;
    private EditText  Farmer_name,Contact_no;
    boolean boolean_permission;
    SharedPreferences sharedpreferences,mPref;
    SharedPreferences.Editor medit;

    Geocoder geocoder;
    /**
     * Boxed Double, so it stays null until a fix is assigned. Unboxing it before then throws
     * NullPointerException.
     */
    Double longitude;
    Double latitude;
    List<Data> dataArray;

    /**
     * The trailing brackets make these two String arrays while URL stays a single String. Both
     * arrays are null until assigned.
     */
    String URL = "http://soil-survey.example/soil_test.php",tal_in_dist[],vil_in_tal[];

    /**
     * The trailing comma adds no element, so this holds nine years, 2015 to 2023.
     */
    String years[] = {"2015","2016","2017","2018","2019","2020","2021","2022","2023",};
    /**
     * Eleven counts, 0 to 10. The trailing comma adds no empty entry.
     */
    String waterings[] = {"0","1","2","3","4","5","6","7","8","9","10",};
    String watering_types[] = {"ठिबक","तुषार","पटपाणी"};
    String districts[] = {"अकोला","अमरावती","उस्मानाबाद","औरंगाबाद","जळगाव","जालना","नांदेड","परभणी","बीड","बुलडाणा","यवतमाळ","लातूर","वर्धा","वाशिम","हिंगोली"};
    /**
     * Talukas appear in blocks that follow the order of the districts array.
     */
    String talukas[] = {"अकोट","अकोला","तेल्हारा","पतुर","बार्शी टाकळी","बाळापूर","मुर्तिजापूर","अचलपूर","अमरावती","अंजनगाव","चांदुर बाजार","चांदुर रेल्वे","चिखलदरा","तिवसा","दर्यापूर","धामणगाव रेल्वे","धारणी","नांदगाव- खांडेश्वर","भातकुली","मोर्शी","वरूड","उमरगा","उस्मानाबाद","कळंब","तुळजापूर","परांडा","भुम","लोहारा","वाशी","औरंगाबाद","कन्नड","खुलताबाद","गंगापूर","पैठण","फुलंब्री","वैजापूर","सिल्लोड","सोयगाव","अमळनेर","एरंडोल","चाळीसगाव","चोपडा","जळगाव","जामनेर","धरणगाव","पाचोरा","पारोळे","बोदवड","भडगाव","भुसावळ","मुक्ताईनगर","यावल","रावेर","अंबड","घनसांगवी","जा\u092b\u093c\u094dराबाद","जालना","परतूर","बदनापूर","भोकरदन","मंठा","अर्धापूर","उमरी","किनवट","कंधार","देगलूर","धर्माबाद","नायगाव","नांदेड","बिलोली","भोकर","माहूर","मुखेड","मुदखेड","लोहा","हदगाव","हिमायतनगत","गंगाखेड","जिंतूर","परभणी","पाथरी","पालम","पूर्णा","मनवत","सेलू","सोनपेठ","अंबेजोगाई","आष्टी","कैज","गेवराई","धारूर","परळी","पाटोदा","बीड","माजलगाव","वडवणी","शिरूर (कासार)","खामगाव","चिखली","जळगाव (जामोद)","देऊळगाव राजा","नांदुरा","बुलडाणा","मलकापूर","मेहकर","मोताळा","लोणार","शेगाव","सिंदखेड राजा","संग्रामपूर","अर्णी","उमरखेड","केळापूर","घाटंजी","झरी-जामनी","दारव्हा","दिग्रस","नेर","पुसद","बाभुळगाव","महागाव","मारेगाव","यवतमाळ","राळेगाव","वणी","अहमदपूर","उदगीर","औसा","चाकूर","जळकोट","देवणी","निलंगा","रेणापूर","लातूर","शिरूर- अनंतपाळ","आर्वी","करंजा","देवळी","वर्धा","समुद्रपूर","हिंगणघाट","मानोरा","मालेगाव","मंगरूळपीर","रीसोड","वाशिम","औंढा(नागनाथ)","कळमनुरी","बसमत","सेनगाव","हिंगोली"};
    String soil_types[] = {"हल्की","मध्यम","जड"};

}
