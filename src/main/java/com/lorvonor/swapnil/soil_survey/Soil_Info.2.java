package com.lorvonor.swapnil.soil_survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fr.ganfra.materialspinner.MaterialSpinner;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// Soil survey form: view lookup, spinner adapters and listeners,
// and the click handlers for GPS, save and submit.
public class Soil_Info extends AppCompatActivity {

    List<Data> dataArray;
    AlertDialog.Builder builder;
    private EditText yield, TimeStmp,Lat,Longit,Farmer_name,Contact_no,Gat_no,Soil_depth;
    MaterialSpinner village,year,taluka,district,soil_type,crop_type,watering,watering_type,landuse_type;
    String[] years = {"2015","2016","2017","2018","2019","2020","2021","2022","2023"};
    /**
     * Each entry equals its own position, so selecting position 3 yields "3".
     */
    String[] waterings = {"0","1","2","3","4","5","6","7","8","9","10"};
    String[] watering_types = {"ठिबक","तुषार","पटपाणी"};
    String[] soil_types = {"हलकी","मध्यम","जड"};
    String[] crop_types = {"रबी मिरची" , "गायरान" , "केळी" , "खरीप फुल कोबी" , "रबी फुल कोबी" , "खरीप मिरची" , "कायम पड (गावठाणसह)" , "रबी भेंडी" , "रबी मका" , "चालु पड" , "रबी भुईमुग" , "खरीप भाजीपाला (भेंडी, गावर, कारली ई.)" , "रबी बटाटा" , "रबी भाजीपाला" , "रबी गहू" , "खरीप कांदा" , "कापूस" , "खरीप टोमेटो" , "खरीप चारा पिके" , "हळद" , "खरीप ज्वारी" , "रबी ज्वारी" , "खरीप सुर्यफुल" , "उडिद" , "खरीप मका" , "तूर" , "बिगर शेती" , "सोयाबीन" , "खरीप वांगी" , "लिंबू" , "रबी सुर्यफुल" , "द्राक्ष" , "मुग" , "खरीप भात" , "पोटखराबा" , "बटाटा" , "मोसंबी" , "रबी वांगे" , "कमी कालावधीचा भाजीपाला (मुळा,मेथी ई.)" , "ऊस" , "वनक्षेत्र" , "डाळिंब" , "रबी टोमेटो" , "रबी हरभरा" , "संत्रा" , "रबी चारा पिके" , "खरीप भुईमुग" , "बाजरी" , "रबी कांदा"};
    String[] Landuse_types = {"वन क्षेत्र" , "पोटखराबा" , "गायरान" , "कायम पड (गावठाण सह)" , "चालु पड"};
    String[] tal_in_dist;
    String[] vil_in_tal;
    SharedPreferences sharedpreferences;
    private Button gpsbutton,submitbutton,savebutton;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra keys are read exactly as spelled here and must match the sender's keys; a
            // missing extra gives null, and Double.valueOf then throws a NullPointerException.
            latitude=Double.valueOf(intent.getStringExtra("latutide"));
            longitude=Double.valueOf(intent.getStringExtra("longitude"));
            // Concatenating with an empty string turns the boxed Double into text, for example
            // 18.52 becomes "18.52".
            Lat.setText(latitude+"");
            Longit.setText(longitude+"");
        }
    };
    boolean boolean_permission;
    /**
     * These stay null until the first location broadcast arrives.
     */
    Double latitude,longitude;
    SharedPreferences mPref;
    SharedPreferences.Editor medit;
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soil__info);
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
        // Spinner positions are saved in "MyPrefs", while the service flag lives in the default
        // preferences, so the two sets of keys never share a file.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        geocoder = new Geocoder(this, Locale.getDefault());
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        medit = mPref.edit();

        Helper helper = new Helper();

        // Both lists start from the first district and the first taluka, so those spinners have
        // entries before the user picks anything.
        tal_in_dist = helper.getTalukasByDist(districts[0]);
        vil_in_tal = helper.getVillagesByTal(talukas[0]);

        // for district spinner - DISTRICT
        ArrayAdapter<String> dist_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, districts );
        district = (MaterialSpinner) findViewById(R.id.district_name);
        district.setAdapter(dist_adapter);

        // for taluka spinner - TALUKA
        ArrayList<String> tal_lst = new ArrayList<String>(Arrays.asList(tal_in_dist));
        ArrayAdapter<String> tal_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, tal_lst );
        taluka = (MaterialSpinner) findViewById(R.id.taluka_name);
        taluka.setAdapter(tal_adapter);
        // Set Taluka Listener
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selected_dist = district.getSelectedItem().toString();
                Log.d("Selected district : ", selected_dist);
                // Get its Talukas
                tal_in_dist = helper.getTalukasByDist(selected_dist);
                // Set data to Taluka Spinner
                tal_adapter.clear();
                tal_adapter.addAll(tal_in_dist);
                tal_adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // for village - VILLAGES
        ArrayList<String> vill_lst = new ArrayList<String>(Arrays.asList(vil_in_tal));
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
                vil_in_tal = helper.getVillagesByTal(selected_tal);
                // Set data to Village Spinner
                village_adapter.clear();
                village_adapter.addAll(vil_in_tal);
                village_adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter<String> soil_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, soil_types );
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

        ArrayAdapter<String> wtring_type_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, watering_types );
        watering_type = (MaterialSpinner) findViewById(R.id.Watering_type);
        watering_type.setAdapter(wtring_type_adapter);

        ArrayAdapter<String> watering_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, waterings );
        watering = (MaterialSpinner) findViewById(R.id.Watering);
        watering.setAdapter(watering_adapter);

        setfields();

        gpsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boolean_permission) {
                    setTimestamp();
                    // commit() writes synchronously, so the getString call just below reads the
                    // value written here.
                    medit.putString("service", "").commit();

                    String service = mPref.getString("service", "");

                    if (service.matches("")) {
                        // The flag is stored before the service is started.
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
        // The GPS click handler reads boolean_permission only at click time, so setting it after
        // the listener is registered still takes effect.
        fn_permission();

        savebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and clearing both work on this one array, so a field left out of it
                // is neither checked nor reset.
                EditText[] fields = new EditText[]{Lat,Longit,TimeStmp,Farmer_name,Contact_no,Gat_no,Soil_depth,yield};

                boolean validate = validate_fields(fields);
                if(validate) {
                    // This toast appears before appendLog runs, so it is shown even when writing
                    // the log fails.
                    Toast.makeText(Soil_Info.this, "यशस्वीरित्या डेटा प्रविष्ट केला", Toast.LENGTH_SHORT).show();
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
                    // apply() writes in the background and returns at once.
                    editor.apply();
                    // SET SHARED VALUES

                    try {
                        appendLog();
                        // clear_fields is reached only when appendLog returns without an
                        // IOException, so the entries stay on screen if writing fails.
                        clear_fields(fields);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(Soil_Info.this,"कृपया सर्व तपशील प्रविष्ट करा",Toast.LENGTH_SHORT).show();
                }
            }
        });
        soil_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 1, 2 and 3 show a toast; position 0 and any other position show
                // nothing.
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
                // Nothing is sent while offline, and the fields keep their values.
                if (!isOnline()) {
                    Toast.makeText(Soil_Info.this, "कृपया इंटरनेट कनेक्शन चालू असल्याची बतावणी करा", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The fields are cleared as soon as apicall_data returns.
                    apicall_data();
                    EditText[] fields = new EditText[]{Lat,Longit,TimeStmp,Farmer_name,Contact_no,Gat_no,Soil_depth,yield};
                    clear_fields(fields);
                }
            }
        });
    }


}
