package com.lorvonor.swapnil.soil_survey;
import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Survey form screen. Each entry is appended as one CSV row to Final.csv in the app's external
 * files directory, and apicall_data later reads all rows back and posts them.
 */
public class Soil_Info extends AppCompatActivity {
    boolean boolean_permission;

    private EditText Farmer_name;                                   //All required Edit Texts
    private EditText Contact_no;
    private EditText Gat_no;
    private EditText Lat;
    private EditText Longit;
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

    MaterialSpinner landuse_type; String URL = "https://survey-server.example/api/soil_test.php";
    List<Data> dataArray;

    /**
     * Reads every row of Final.csv into dataArray, then deletes the file whether or not reading
     * succeeded. The next appendLog therefore starts a new file with a fresh header.
     */
    private void get_csv_data() {
        String.valueOf(getExternalFilesDir(null));
        File csvFILE = new File(getExternalFilesDir(null), "Final.csv");
        CSVReader csvREAD = null;
        try {
            csvREAD = new CSVReader(new FileReader(csvFILE.getAbsolutePath()));
            int skip_first_line = 0;
            String[] csvLINE;
            while ((csvLINE = csvREAD.readNext()) != null) {
                // The counter is 0 only for the first line read, so only the header row is
                // skipped.
                if (skip_first_line > 0) {                  //The first line is the header
                    String PARAM_DISTRICT = csvLINE[0]; String PARAM_TALUKA = csvLINE[1]; String PARAM_VILLAGE = csvLINE[2];
                    String PARAM_FARMER_NAME = csvLINE[3]; String PARAM_CONTACT_NUMBER = csvLINE[4]; String PARAM_GAT_NUMBER = csvLINE[5];
                    String PARAM_CROP_NAME = csvLINE[6]; String PARAM_LANDUSE = csvLINE[7]; String PARAM_SOIL_TYPE = csvLINE[8];
                    // Columns 9, 14 and 15 (soil depth, yield, watering) must hold integer text,
                    // and 10 and 11 must hold decimal text, or parsing throws.
                    int PARAM_SOIL_DEPTH = Integer.parseInt(csvLINE[9]);
                    double PARAM_LATITUDE = Double.parseDouble(csvLINE[10]); double PARAM_LONGITUDE = Double.parseDouble(csvLINE[11]);
                    String PARAM_TIMESTAMP = csvLINE[12]; String PARAM_YEAR = csvLINE[13];
                    int PARAM_YIELD = Integer.parseInt(csvLINE[14]);
                    int PARAM_WATERING = Integer.parseInt(csvLINE[15]);
                    String PARAM_WATERING_TYPE = csvLINE[16];

                    Data STUD_OBJECT = new Data(PARAM_DISTRICT, PARAM_TALUKA, PARAM_VILLAGE, PARAM_FARMER_NAME, PARAM_CONTACT_NUMBER,
                    PARAM_GAT_NUMBER, PARAM_CROP_NAME, PARAM_LANDUSE, PARAM_SOIL_TYPE,
                    PARAM_YEAR, PARAM_WATERING_TYPE,
                    PARAM_SOIL_DEPTH, PARAM_YIELD, PARAM_WATERING,
                    PARAM_LATITUDE, PARAM_LONGITUDE, PARAM_TIMESTAMP);
                    dataArray.add(STUD_OBJECT);
                }
                skip_first_line++;
            }
        } catch(FileNotFoundException e) {
            Toast.makeText(this,"फाइल सापडली नाही अपवाद", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (csvREAD != null) {
                try {
                    csvREAD.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even after a read error, so rows not yet parsed are discarded with the file.
            csvFILE.delete();
        }
    }

    /**
     * The rows are serialized before the request is built. A missing file leaves dataArray empty,
     * so "[]" is posted.
     */
    private void apicall_data(){
        get_csv_data();

        Gson gson = new Gson();
        String newDataArray = gson.toJson(dataArray);
        // Cleared only after toJson, so the JSON already holds the rows while the list is emptied
        // for the next read.
        dataArray.clear();
        // A final copy is needed because the anonymous request's getParams() captures it.
        final String finalDataArray = newDataArray.toString();
        Log.d("newdata",newDataArray.toString());
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.
                String result;
                result = response.toString();
                Log.d("response","result " + result);
                Toast.makeText(Soil_Info.this, "यशस्वी", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Toast.makeText(Soil_Info.this,"त्रुटी आली",Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the whole JSON array in a single form field named "array".
                params.put("array", finalDataArray);
                return params;
            }
        };
        MySingleton.getInstance(this).addTorequestque(stringRequest);

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Per-attempt timeout of 50000 ms.
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
            }
        });
    }

    /**
     * Empties each field that has text. It always returns true.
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
        SharedPreferences prfs = getSharedPreferences("MyPrefs", 0);
        // 0 is the default when nothing has been saved yet, so the first item is selected.
        Integer SelDistrictID = prfs.getInt("seldistrict", 0);                 //Retrieving the saved selections
        Integer SelTalukaID = prfs.getInt("seltaluka", 0);
        Integer SelVillageID = prfs.getInt("selvillage", 0);
        prfs.getInt("selsoil", 0);
        district.setSelection(SelDistrictID);
        taluka.setSelection(SelTalukaID);
        village.setSelection(SelVillageID);
        // Land use is always reset to index 1, regardless of saved preferences.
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

        temp.add(district_str);temp.add(taluka_str);temp.add(village_str);temp.add(Farmer_name_str);temp.add(Contact_no_str);
        temp.add(Gat_no_str);temp.add(crop_type_str);temp.add(landuse_str);temp.add(soil_type_str);temp.add(Soil_depth_str);
        temp.add(Latitude_str);temp.add(Longitude_str);temp.add(Timestamp_str);temp.add(year_str);temp.add(yield_str);
        temp.add(watering_str);temp.add(watering_type_str);

        String CSV_ready = "";

        // Every value is followed by a comma, so a row ends with a trailing comma. For example, 17
        // values give "a,b,...,q,", which is read back as 18 fields, with only indices 0 to 16
        // used.
        for(String obj : temp) {
            CSV_ready = CSV_ready + obj +",";
        }
        appendLog(CSV_ready);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no active network, so that check must
        // come first.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public void appendLog(String text)                                              //Saving the data to CSV file
    {
        String Testfile_name = "Final";                             //Filename is "Final.csv"
        Testfile_name += ".csv";
        File logFile = new File(getExternalFilesDir(null),Testfile_name);
        // The header is written only when the file is new. After createNewFile() the file exists,
        // so the recursive call writes the header without recursing again, and the data row
        // follows below it.
        if(!logFile.exists())
        {
            try
            {
                logFile.createNewFile();                            //If the file doesn't exist then create a new file
                String first_line = "District,Taluka,Village,Farmer_name,Contact_Number,Gat_Number,Crop_name,Landuse,Soil_Type,Soil_Depth,Latitude,Longitude,Timestamp,Year,Yield,Watering,Watering_Type";
                appendLog(first_line);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            // Opened in append mode, so earlier rows are kept.
            BufferedWriter buf = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8));
            buf.append(text);
            buf.newLine();
            buf.close();
            MediaScannerConnection.scanFile(this,new String[]{logFile.toString()},null,null);           //Make the file visible to the media scanner
        }
        catch (IOException e)
        {
            Log.e("ReadWriteFile", "Unable to write to the Final.csv file.");
            e.printStackTrace();
        }
    }
    /**
     * Returns false on the first empty field. An empty array returns true.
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
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy---hh:mm:ss");
        String timestamp = simpleDateFormat.format(new Date());
        TimeStmp.setText(timestamp);
    }

    private void fn_permission() {
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // When a rationale should be shown, nothing is requested and boolean_permission stays
            // false.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {} else {ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);}
        } else {boolean_permission = true;}
    }
    @Override
    public void onRequestPermissionsResult(int requestcode, String permissions[], int[] grantresults) {super.onRequestPermissionsResult(requestcode, permissions, grantresults);
        // 100 must match the request code passed in fn_permission().
        switch (requestcode) {
            case 100:
                // grantresults is empty if the request was interrupted, which is treated as a
                // denial.
                if (grantresults.length > 0 && grantresults[0] == PackageManager.PERMISSION_GRANTED) {boolean_permission = true;} else {Toast.makeText(getApplicationContext(), "कृपया परवानगी द्या", Toast.LENGTH_LONG).show();}break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // screen is in the foreground. Every register needs its matching unregister.
        registerReceiver(broadcastReceiver, new IntentFilter(GoogleService.str_receiver));
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }
}
