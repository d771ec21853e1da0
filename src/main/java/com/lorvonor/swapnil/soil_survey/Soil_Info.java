/*
 * Collects one soil survey entry per save from a form of spinners and text fields and appends it
 * as a quoted CSV row to a file in the app's external files directory. On submit, it reads every
 * stored row back, turns the rows into JSON with Gson and posts them in a single Volley request.
 * The district spinner refills the taluka list and the taluka spinner refills the village list
 * through one Helper instance, and the chosen positions are saved in the "MyPrefs" preferences so
 * the next launch reopens at them. Latitude and longitude arrive as broadcasts from a started
 * service, and the receiver is registered in onResume and unregistered in onPause. The column
 * order written by appendLog must match the indices read by get_csv_data.
 */
package com.lorvonor.swapnil.soil_survey;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.opencsv.CSVReader;

import fr.ganfra.materialspinner.MaterialSpinner;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Soil survey screen. Among other things it holds the preference keys, the permission code,
 * the form widgets and the fixed lists of years, waterings, districts, talukas and soil types.
 * Each entry is appended as one CSV row to Final.csv in the app's external
 * files directory, and apicall_data later reads all rows back and posts them.
 */
public class Soil_Info extends AppCompatActivity {
    /**
     * Set to true by fn_permission when fine location is already granted, or by
     * onRequestPermissionsResult when the user grants it. The GPS button checks it before it
     * starts the service.
     */
    boolean boolean_permission;

    private EditText Farmer_name;                                   //All required Edit Texts
    private EditText Contact_no;
    private EditText Gat_no;
    /**
     * Filled by the broadcast receiver rather than typed in, and emptied after each save or submit
     * along with the other text fields.
     */
    private EditText Lat;
    private EditText Longit;
    /**
     * Filled by setTimestamp when the GPS button is pressed, so the time reflects the press, not
     * the moment a fix arrives.
     */
    private EditText TimeStmp;
    private EditText yield;
    private EditText Soil_depth;

    MaterialSpinner district;           //Spinner to choose district
    MaterialSpinner taluka;             //Spinner to choose taluka
    MaterialSpinner village;            //Spinner to choose village
    MaterialSpinner crop_type;          //Spinner to choose crop type
    MaterialSpinner soil_type;          //Spinner to choose soil type
    MaterialSpinner year;               //Spinner to choose year
    MaterialSpinner watering;           //Spinner to choose watering
    MaterialSpinner watering_type;      //Spinner to choose watering type

    MaterialSpinner landuse_type;
    /**
     * Target of the POST in apicall_data. The serialised rows travel in the form parameter
     * "array".
     */
    String URL = "https://survey-server.example/api/soil_test.php";
    /**
     * Filled by get_csv_data and emptied in apicall_data right after serialisation, so each submit
     * sends only what the file holds at that moment.
     */
    List<Data> dataArray;

    /**
     * The code writes the literal keys "MyPrefs", "seldistrict", "seltaluka", "selvillage" and
     * "selsoil" at each use instead of these constants, so renaming a key means changing both
     * places.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    static final String PASS = "PASSWORD_PLACEHOLDER";
    public static final String SelDistrict ="seldistrict";
    public static final String SelTaluka="seltaluka";
    public static final String SelVillage="selvillage";
    public static final String SelSoil="selsoil";
    static final String USER = "root";

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * reply to this request.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    private Button gpsbutton, submitbutton,savebutton;
    AlertDialog.Builder builder;
    /**
     * sharedpreferences ("MyPrefs") holds the saved spinner positions. mPref is the default
     * preferences file and, in this code, only holds the "service" flag that the GPS button
     * writes.
     */
    SharedPreferences sharedpreferences,mPref;
    SharedPreferences.Editor medit;

    Geocoder geocoder;
    /**
     * Boxed Double, so it stays null until a fix is assigned. Unboxing it before then throws
     * NullPointerException.
     * These stay null until the first location broadcast arrives.
     */
    Double longitude;
    Double latitude;

    /**
     * The trailing brackets make these two String arrays. Both
     * arrays are null until assigned.
     */
    String tal_in_dist[],vil_in_tal[];

    /**
     * The selected year string is stored as column 13 of each row.
     */
    String years[] = {"2015","2016","2017","2018","2019","2020","2021","2022","2023",};
    /**
     * Eleven counts, 0 to 10. The trailing comma adds no empty entry.
     * Each entry equals its own position, so selecting position 3 yields "3".
     */
    String waterings[] = {"0","1","2","3","4","5","6","7","8","9","10",};
    /**
     * The selected watering type is stored as column 16, the last used column of a row.
     */
    String watering_types[] = {"ठिबक","तुषार","पटपाणी"};
    String districts[] = {"अकोला","अमरावती","उस्मानाबाद","औरंगाबाद","जळगाव","जालना","नांदेड","परभणी","बीड","बुलडाणा","यवतमाळ","लातूर","वर्धा","वाशिम","हिंगोली"};
    String talukas[] = {"अकोट","अकोला","तेल्हारा","पतुर","बार्शी टाकळी","बाळापूर","मुर्तिजापूर","अचलपूर","अमरावती","अंजनगाव","चांदुर बाजार","चांदुर रेल्वे","चिखलदरा","तिवसा","दर्यापूर","धामणगाव रेल्वे","धारणी","नांदगाव- खांडेश्वर","भातकुली","मोर्शी","वरूड","उमरगा","उस्मानाबाद","कळंब","तुळजापूर","परांडा","भुम","लोहारा","वाशी","औरंगाबाद","कन्नड","खुलताबाद","गंगापूर","पैठण","फुलंब्री","वैजापूर","सिल्लोड","सोयगाव","अमळनेर","एरंडोल","चाळीसगाव","चोपडा","जळगाव","जामनेर","धरणगाव","पाचोरा","पारोळे","बोदवड","भडगाव","भुसावळ","मुक्ताईनगर","यावल","रावेर","अंबड","घनसांगवी","जा\u092b\u093c\u094dराबाद","जालना","परतूर","बदनापूर","भोकरदन","मंठा","अर्धापूर","उमरी","किनवट","कंधार","देगलूर","धर्माबाद","नायगाव","नांदेड","बिलोली","भोकर","माहूर","मुखेड","मुदखेड","लोहा","हदगाव","हिमायतनगत","गंगाखेड","जिंतूर","परभणी","पाथरी","पालम","पूर्णा","मनवत","सेलू","सोनपेठ","अंबेजोगाई","आष्टी","कैज","गेवराई","धारूर","परळी","पाटोदा","बीड","माजलगाव","वडवणी","शिरूर (कासार)","खामगाव","चिखली","जळगाव (जामोद)","देऊळगाव राजा","नांदुरा","बुलडाणा","मलकापूर","मेहकर","मोताळा","लोणार","शेगाव","सिंदखेड राजा","संग्रामपूर","अर्णी","उमरखेड","केळापूर","घाटंजी","झरी-जामनी","दारव्हा","दिग्रस","नेर","पुसद","बाभुळगाव","महागाव","मारेगाव","यवतमाळ","राळेगाव","वणी","अहमदपूर","उदगीर","औसा","चाकूर","जळकोट","देवणी","निलंगा","रेणापूर","लातूर","शिरूर- अनंतपाळ","आर्वी","करंजा","देवळी","वर्धा","समुद्रपूर","हिंगणघाट","मानोरा","मालेगाव","मंगरूळपीर","रीसोड","वाशिम","औंढा(नागनाथ)","कळमनुरी","बसमत","सेनगाव","हिंगोली"};
    String soil_types[] = {"हल्की","मध्यम","जड"};
    /**
     * Backs the crop spinner. The selected text is stored as column 6.
     */
    String[] crop_types = {"रबी मिरची" , "गायरान" , "केळी" , "खरीप फुल कोबी" , "रबी फुल कोबी" , "खरीप मिरची" , "कायम पड (गावठाणसह)" , "रबी भेंडी" , "रबी मका" , "चालु पड" , "रबी भुईमुग" , "खरीप भाजीपाला (भेंडी, गावर, कारली ई.)" , "रबी बटाटा" , "रबी भाजीपाला" , "रबी गहू" , "खरीप कांदा" , "कापूस" , "खरीप टोमेटो" , "खरीप चारा पिके" , "हळद" , "खरीप ज्वारी" , "रबी ज्वारी" , "खरीप सुर्यफुल" , "उडिद" , "खरीप मका" , "तूर" , "बिगर शेती" , "सोयाबीन" , "खरीप वांगी" , "लिंबू" , "रबी सुर्यफुल" , "द्राक्ष" , "मुग" , "खरीप भात" , "पोटखराबा" , "बटाटा" , "मोसंबी" , "रबी वांगे" , "कमी कालावधीचा भाजीपाला (मुळा,मेथी ई.)" , "ऊस" , "वनक्षेत्र" , "डाळिंब" , "रबी टोमेटो" , "रबी हरभरा" , "संत्रा" , "रबी चारा पिके" , "खरीप भुईमुग" , "बाजरी" , "रबी कांदा"};
    /**
     * Backs the land-use spinner, which setfields preselects at position 1. The selected text is
     * stored as column 7.
     */
    String[] Landuse_types = {"वन क्षेत्र" , "पोटखराबा" , "गायरान" , "कायम पड (गावठाण सह)" , "चालु पड"};
    /**
     * Both extras must be present and hold text that parses as a double, or Double.valueOf throws
     * inside onReceive.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            latitude=Double.valueOf(intent.getStringExtra("latutide"));
            longitude=Double.valueOf(intent.getStringExtra("longitude"));
            // Concatenating with an empty string turns the boxed Double into its decimal text,
            // e.g. 18.52 becomes "18.52". appendLog copies that text into the row unchanged, and
            // get_csv_data parses it back with Double.parseDouble.
            Lat.setText(latitude+"");
            Longit.setText(longitude+"");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soil__info);
        // Created before anything else because get_csv_data adds to this list and apicall_data
        // clears it.
        dataArray = new ArrayList<>();
	getSupportActionBar().setTitle("माती सर्वेक्षण");

        TimeStmp = findViewById(R.id.Timestamp);
        Lat = findViewById(R.id.Latitude);
        Longit = findViewById(R.id.Longitude);
        Farmer_name = findViewById(R.id.Farmer_name);
        Contact_no = findViewById(R.id.Contact_number);
        Gat_no = findViewById(R.id.Gat_no);
        Soil_depth = findViewById(R.id.Soil_depth);

        gpsbutton = (Button) findViewById(R.id.GPSbutton);
        submitbutton = (Button) findViewById(R.id.Submit);
        savebutton = (Button) findViewById(R.id.Save);
        yield = (EditText) findViewById(R.id.Yield);
        builder = new AlertDialog.Builder(this);
        // The same file that setfields reads and the save listener writes, so the restored
        // positions are the last saved ones.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        geocoder = new Geocoder(this, Locale.getDefault());
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        medit = mPref.edit();

        // The district and taluka listeners below capture this instance, so every list refill goes
        // through the same Helper lookups.
        Helper helper = new Helper();

        // Both lists start from the saved district and taluka (the first ones before any save), so
        // the positions that setfields() selects fall inside them.
        String saved_dist = helper.districts[sharedpreferences.getInt("seldistrict", 0)];
        tal_in_dist = helper.getTalukasByDist(saved_dist);
        vil_in_tal = helper.getVillagesByTal(saved_dist, tal_in_dist[sharedpreferences.getInt("seltaluka", 0)]);

        // for district spinner - DISTRICT
        ArrayAdapter<String> dist_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, helper.districts );
        district = (MaterialSpinner) findViewById(R.id.district_name);
        district.setAdapter(dist_adapter);

        // for taluka spinner - TALUKA
        ArrayList<String> tal_lst = new ArrayList<String>(Arrays.asList(tal_in_dist));
        // The adapter is backed by a mutable ArrayList copy because the district listener calls
        // clear() and addAll() on it. An ArrayAdapter built directly over an array wraps it in a
        // fixed-size list, and clear() on such a list throws UnsupportedOperationException.
        ArrayAdapter<String> tal_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, tal_lst );
        taluka = (MaterialSpinner) findViewById(R.id.taluka_name);
        taluka.setAdapter(tal_adapter);
        // Set Taluka Listener
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The district name, not its position, is passed to Helper, so the lookup follows
                // whatever the adapter shows.
                String selected_dist = district.getSelectedItem().toString();
                Log.d("Selected district : ", selected_dist);
                // Get its Talukas
                tal_in_dist = helper.getTalukasByDist(selected_dist);
                // Set data to Taluka Spinner
                tal_adapter.clear();
                tal_adapter.addAll(tal_in_dist);
                tal_adapter.notifyDataSetChanged();
                // The taluka listener fires only when the taluka position changes, so it is called
                // here too, at a position inside the new list, to refill the villages.
                taluka.setSelection(Math.min(taluka.getSelectedItemPosition(), tal_in_dist.length - 1));
                taluka.getOnItemSelectedListener().onItemSelected(taluka, null, taluka.getSelectedItemPosition(), 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // for village - VILLAGES
        ArrayList<String> vill_lst = new ArrayList<String>(Arrays.asList(vil_in_tal));
        // Uses a mutable copy for the same reason as the taluka adapter, since the taluka listener
        // clears and refills it.
        ArrayAdapter<String> village_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, vill_lst );
        village = (MaterialSpinner) findViewById(R.id.village_name);
        village.setAdapter(village_adapter);
        // Set Village Listener
        taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selected_tal = taluka.getSelectedItem().toString();
                Log.d("Selected taluka : ", selected_tal);
                // Get its Villages
                vil_in_tal = helper.getVillagesByTal(district.getSelectedItem().toString(), selected_tal);
                // Set data to Village Spinner
                village_adapter.clear();
                village_adapter.addAll(vil_in_tal);
                village_adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The soil list comes from Helper, not from the soil_types field. Its position is saved as
        // "selsoil", but setfields does not restore it.
        ArrayAdapter<String> soil_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, helper.soil_types );
        soil_type = (MaterialSpinner) findViewById(R.id.Soil_type);
        soil_type.setAdapter(soil_adapter);

        ArrayAdapter<String> crop_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, crop_types );
        crop_type = (MaterialSpinner) findViewById(R.id.Crop_name);
        crop_type.setAdapter(crop_adapter);

        ArrayAdapter<String> land_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Landuse_types );
        landuse_type = (MaterialSpinner) findViewById(R.id.Landuse);
        landuse_type.setAdapter(land_adapter);

        ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, years );
        year = (MaterialSpinner) findViewById(R.id.Year);
        year.setAdapter(year_adapter);

        ArrayAdapter<String> watering_type_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, watering_types );
        watering_type = (MaterialSpinner) findViewById(R.id.Watering_type);
        watering_type.setAdapter(watering_type_adapter);

        ArrayAdapter<String> watering_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, waterings );
        watering = (MaterialSpinner) findViewById(R.id.Watering);
        watering.setAdapter(watering_adapter);

        // Runs after every adapter is attached, because it selects positions in the district,
        // taluka, village and land-use lists, which only exist once the adapters are set.
        setfields();

        gpsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission flag nothing is stamped or started, and only a toast is
                // shown.
                if (boolean_permission) {
                    setTimestamp();
                    // Because "service" is reset to an empty string just before it is read, the
                    // check below passes on every press, and each press calls startService again.
                    medit.putString("service", "").commit();

                    String service = mPref.getString("service", "");

                    if (service.matches("")) {
                        medit.putString("service", "service").commit();
                        Intent intent = new Intent(getApplicationContext(), GoogleService.class);
                        startService(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "सेवा आधीपासून चालू आहे", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "कृपया जीपीएस सक्षम करा", Toast.LENGTH_SHORT).show();
                }
            }
                    });
        // Requested after the listeners are set. Until the user grants it, the GPS button shows
        // only its warning toast.
        fn_permission();

        savebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these eight text fields are checked. Spinner choices are read as they stand
                // in appendLog.
                EditText[] fields = new EditText[]{Lat,Longit,TimeStmp,Farmer_name,Contact_no,Gat_no,Soil_depth,yield};

                boolean validate = validate_fields(fields);
                if(validate) {
                    // SET SHARED VALUES
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // District
                    int seldistrict = district.getSelectedItemPosition();
                    editor.putInt("seldistrict",seldistrict);
                    // Taluka
                    int seltaluka = taluka.getSelectedItemPosition();
                    editor.putInt("seltaluka",seltaluka);
                    // Village
                    int selvillage = village.getSelectedItemPosition();
                    editor.putInt("selvillage",selvillage);
                    // Soil
                    int selsoil = soil_type.getSelectedItemPosition();
                    editor.putInt("selsoil",selsoil);
                    editor.apply();
                    // SET SHARED VALUES

                    try {
                        appendLog();
                        Toast.makeText(Soil_Info.this, "यशस्वीरित्या डेटा प्रविष्ट केला", Toast.LENGTH_SHORT).show();
                        // Fields are cleared only after the row has been written. On IOException
                        // they keep their text so the user can try again.
                        clear_fields(fields);
                    } catch (IOException e) {
                        Toast.makeText(Soil_Info.this,"त्रुटी आली",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(Soil_Info.this,"कृपया सर्व तपशील प्रविष्ट करा",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Positions 1, 2 and 3 each show their own toast. Position 0 and any other position show
        // nothing.
        soil_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int item = soil_type.getSelectedItemPosition();
                if(item == 1) {
                    Toast.makeText(Soil_Info.this, "या मातीत पाणी त्वरीत वाहते", Toast.LENGTH_SHORT).show();
                }
                else if(item == 2) {
                    Toast.makeText(Soil_Info.this,"या मातीत पाणी मध्यवर्ती वेगाने वाहते",Toast.LENGTH_SHORT).show();
                }
                else if(item == 3) {
                    Toast.makeText(Soil_Info.this,"या मातीत पाणी अगदी कमी वेगाने वाहते",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, nothing is read or posted and the stored file stays as it is.
                if (!isOnline()) {
                    Toast.makeText(Soil_Info.this, "कृपया इंटरनेट कनेक्शन चालू असल्याची बतावणी करा", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The request is only queued here. The fields are cleared at once, not on
                    // success, while the stored rows stay in the file until onResponse deletes it.
                    apicall_data();
                    EditText[] fields = new EditText[]{Lat,Longit,TimeStmp,Farmer_name,Contact_no,Gat_no,Soil_depth,yield};
                    clear_fields(fields);
                }
            }
        });
    }

    /**
     * Reads every row of Final.csv into dataArray. The file is kept here and deleted only once the
     * server has taken the rows, so a failed post leaves them for the next submit.
     */
    private void get_csv_data() {
        // The same path that appendLog writes to, in the app's external files directory.
        File csvFILE = new File(getExternalFilesDir(null), "Final.csv");
        CSVReader csvREAD = null;
        try {
            csvREAD = new CSVReader(new FileReader(csvFILE.getAbsolutePath()));
            // Counts the rows read so far. The header is always row 0 because appendLog writes it
            // when it creates the file.
            int skip_first_line = 0;
            String[] csvLINE;
            while ((csvLINE = csvREAD.readNext()) != null) {
                if (skip_first_line > 0) {                  //The first line is the header
                    // The indices follow the order of appendLog's temp list: 0 district, 1 taluka,
                    // 2 village, 3 farmer name, 4 contact, 5 gat number, 6 crop, 7 land use, 8
                    // soil type, 9 soil depth, 10 latitude, 11 longitude, 12 timestamp, 13 year,
                    // 14 yield, 15 watering, 16 watering type.
                    String PARAM_DISTRICT = csvLINE[0]; String PARAM_TALUKA = csvLINE[1]; String PARAM_VILLAGE = csvLINE[2];
                    String PARAM_FARMER_NAME = csvLINE[3]; String PARAM_CONTACT_NUMBER = csvLINE[4]; String PARAM_GAT_NUMBER = csvLINE[5];
                    String PARAM_CROP_NAME = csvLINE[6]; String PARAM_LANDUSE = csvLINE[7]; String PARAM_SOIL_TYPE = csvLINE[8];
                    // Soil depth, yield and watering must be whole-number text. For example,
                    // "12.5" makes Integer.parseInt throw NumberFormatException, which is not an
                    // IOException, so none of the catches below handle it and it leaves the submit
                    // click.
                    int PARAM_SOIL_DEPTH = Integer.parseInt(csvLINE[9]);
                    double PARAM_LATITUDE = Double.parseDouble(csvLINE[10]); double PARAM_LONGITUDE = Double.parseDouble(csvLINE[11]);
                    String PARAM_TIMESTAMP = csvLINE[12]; String PARAM_YEAR = csvLINE[13];
                    int PARAM_YIELD = Integer.parseInt(csvLINE[14]);
                    int PARAM_WATERING = Integer.parseInt(csvLINE[15]);
                    String PARAM_WATERING_TYPE = csvLINE[16];

                    // The constructor takes the string columns first, then the three ints, then
                    // the two doubles and the timestamp, which is not the CSV order.
                    Data DATA_OBJECT = new Data(PARAM_DISTRICT, PARAM_TALUKA, PARAM_VILLAGE, PARAM_FARMER_NAME, PARAM_CONTACT_NUMBER,
                    PARAM_GAT_NUMBER, PARAM_CROP_NAME, PARAM_LANDUSE, PARAM_SOIL_TYPE,
                    PARAM_YEAR, PARAM_WATERING_TYPE,
                    PARAM_SOIL_DEPTH, PARAM_YIELD, PARAM_WATERING,
                    PARAM_LATITUDE, PARAM_LONGITUDE, PARAM_TIMESTAMP);
                    // Rows accumulate across the loop. The caller clears the list after
                    // serialising it.
                    dataArray.add(DATA_OBJECT);
                }
                skip_first_line++;
            }
        } catch(FileNotFoundException e) {
            Toast.makeText(this,"फाइल सापडली नाही अपवाद", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the reader is released whether the loop ends normally or on an
            // IOException.
            if (csvREAD != null) {
                try {
                    csvREAD.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void apicall_data(){
        get_csv_data();

        Gson gson = new Gson();
        // Serialised here, before the request exists, so getParams, which Volley calls later, uses
        // this snapshot. Clearing dataArray right after keeps the next submit from sending these
        // rows a second time from memory.
        String newDataArray = gson.toJson(dataArray);
        dataArray.clear();
        Log.d("newdata",newDataArray.toString());
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.
                Log.d("response","result " + response);
                // The rows are on the server now, so the next appendLog starts a new file with a
                // fresh header.
                new File(getExternalFilesDir(null), "Final.csv").delete();
                // This runs after the click handler has already cleared the fields, because the
                // request completes later.
                Toast.makeText(Soil_Info.this, "यशस्वी", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Toast.makeText(Soil_Info.this,"त्रुटी आली",Toast.LENGTH_SHORT).show();
                // On error the file is left in place, so every stored row is posted again on the
                // next submit.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The whole JSON array goes into one form field. For example, two stored rows are
                // sent as "array" set to [{...},{...}].
                params.put("array", newDataArray);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley reads this timeout as milliseconds, so each attempt waits up to 50
                // seconds.
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No second attempt: the error goes to the error listener.
                throw error;
            }
        });
        // Added to the queue held by MySingleton. Both listeners run later, on the main thread.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Returns true in every case, and both callers ignore the result.
     */
    private boolean clear_fields(EditText[] textfields){
        for(int i = 0 ; i < textfields.length ; i++) {
            EditText currentField = textfields[i];
            if(currentField.getText().toString().length() > 0 ){
                currentField.setText("");
            }
        }return true ;
    }

    private void setfields(){
        SharedPreferences prfs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Integer SelDistrictID = prfs.getInt("seldistrict", 0);                 //Retrieving the saved selections
        Integer SelTalukaID = prfs.getInt("seltaluka", 0);
        Integer SelVillageID = prfs.getInt("selvillage", 0);
        // These positions index into lists that onCreate built from the same saved district and
        // taluka, so the saved taluka and village positions line up with the lists they were taken
        // from.
        district.setSelection(SelDistrictID);
        taluka.setSelection(SelTalukaID);
        village.setSelection(SelVillageID);
        // Land use opens at position 1 rather than the first entry.
        landuse_type.setSelection(1);
    }

    public void appendLog() throws IOException {
        ArrayList<String> temp = new ArrayList<>();
        String district_str = district.getSelectedItem().toString();
        String taluka_str = taluka.getSelectedItem().toString();
        String village_str = village.getSelectedItem().toString();
        String Farmer_name_str = Farmer_name.getText().toString();
        String Contact_no_str = Contact_no.getText().toString();
        String Gat_no_str = Gat_no.getText().toString();
        String crop_type_str =crop_type.getSelectedItem().toString();
        String landuse_str = landuse_type.getSelectedItem().toString();
        String soil_type_str = soil_type.getSelectedItem().toString();
        String Soil_depth_str = Soil_depth.getText().toString();
        String Latitude_str = Lat.getText().toString();
        String Longitude_str = Longit.getText().toString();
        String Timestamp_str = TimeStmp.getText().toString();
        String year_str = year.getSelectedItem().toString();
        String yield_str = yield.getText().toString();
        String watering_str = watering.getSelectedItem().toString();
        String watering_type_str = watering_type.getSelectedItem().toString();

        // This order defines the columns that get_csv_data reads, so adding or moving a value here
        // means changing its indices there too.
        temp.add(district_str);temp.add(taluka_str);temp.add(village_str);temp.add(Farmer_name_str);temp.add(Contact_no_str);
        temp.add(Gat_no_str);temp.add(crop_type_str);temp.add(landuse_str);temp.add(soil_type_str);temp.add(Soil_depth_str);
        temp.add(Latitude_str);temp.add(Longitude_str);temp.add(Timestamp_str);temp.add(year_str);temp.add(yield_str);
        temp.add(watering_str);temp.add(watering_type_str);

        String CSV_ready = "";

        // Every value is quoted, so a comma inside it stays in its field, and followed by a comma,
        // so a row ends with a trailing comma. For example, 17 values give "a","b",...,"q", which
        // is read back as 18 fields, with only indices 0 to 16 used.
        for(String obj : temp) {
            CSV_ready = CSV_ready + "\"" + obj +"\",";
        }
        // Calls the String overload, which writes the header first when the file does not exist
        // yet.
        appendLog(CSV_ready);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and the && check
        // stops before calling a method on null.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public void appendLog(String text) throws IOException                           //Saving the data to CSV file
    {
        String Testfile_name = "Final";                             //Filename is "Final.csv"
        Testfile_name += ".csv";
        File logFile = new File(getExternalFilesDir(null),Testfile_name);
        // Only a new file gets the header, so later calls just append rows.
        if(!logFile.exists())
        {
            try
            {
                logFile.createNewFile();                            //If the file doesn't exist then create a new file
                String first_line = "District,Taluka,Village,Farmer_name,Contact_Number,Gat_Number,Crop_name,Landuse,Soil_Type,Soil_Depth,Latitude,Longitude,Timestamp,Year,Yield,Watering,Watering_Type";
                // A recursive call: the file now exists, so the inner call skips this branch and
                // writes only the header. The outer call then appends its text as the next line.
                appendLog(first_line);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // Rethrown so the save listener shows its error toast and keeps the fields filled.
                throw e;
            }
        }
        // Opened in append mode, so earlier rows are kept.
        // Closed by the try even when a write fails.
        try (BufferedWriter buf = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)))
        {
            buf.append(text);
            buf.newLine();
            buf.close();
            // Asks the media scanner to index the file path after the write.
            MediaScannerConnection.scanFile(this,new String[]{logFile.toString()},null,null);           //Make the file visible to the media scanner
        }
        catch (IOException e)
        {
            Log.e("ReadWriteFile", "Unable to write to the Final.csv file.");
            e.printStackTrace();
            // Rethrown for the same reason as the creation failure above.
            throw e;
        }
    }
    /**
     * Returns false at the first empty field. A field holding only spaces counts as filled, e.g. "
     * " passes.
     */
    private boolean validate_fields(EditText[] textfields) {                        //Checks if all the fields have values or not
        for(int i = 0 ; i < textfields.length ; i++) {
            EditText currentField = textfields[i];
            if(currentField.getText().toString().length() <= 0) {
                return false;
            }
        }
        return true;
    }
    private void setTimestamp(){
        // The pattern gives day-month-year, three dashes, then 24-hour time. It uses the default
        // locale, and this text is stored as column 12.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy---HH:mm:ss");
        String timestamp = simpleDateFormat.format(new Date());
        TimeStmp.setText(timestamp);
    }

    /**
     * If the system says a rationale should be shown, no request is made and boolean_permission
     * stays false. The GPS button then shows only its warning toast.
     */
    private void fn_permission() {
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {} else {ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);}
        } else {boolean_permission = true;}
    }
    @Override
    public void onRequestPermissionsResult(int requestcode, String permissions[], int[] grantresults) {super.onRequestPermissionsResult(requestcode, permissions, grantresults);
        switch (requestcode) {
            case REQUEST_PERMISSIONS:
                // Index 0 is checked because only the single fine location permission is requested
                // with this code. A denial or an empty result shows a toast and leaves the flag
                // unchanged.
                if (grantresults.length > 0 && grantresults[0] == PackageManager.PERMISSION_GRANTED) {boolean_permission = true;} else {Toast.makeText(getApplicationContext(), "कृपया परवानगी द्या", Toast.LENGTH_LONG).show();}break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so fixes update the fields only while the
        // screen is in the foreground.
        registerReceiver(broadcastReceiver, new IntentFilter(GoogleService.str_receiver));
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }
}
