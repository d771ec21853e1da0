/*
 * Holds one survey record in package-private fields, set once by the constructor and then handed
 * whole to Gson, so each field's name becomes a JSON key and its Java type decides whether the
 * value goes out as a number or a string.
 */
package com.lorvonor.swapnil.soil_survey;

/**
 * One saved survey entry, as read back from a row of Final.csv. Gson writes each field under its
 * own name, so the field names are the CSV header's column names.
 */
public class Data {
    String District, Taluka, Village, Farmer_name, Contact_Number, Gat_Number, Crop_name, Landuse, Soil_Type;
    int Soil_Depth;
    double Latitude, Longitude;
    String Timestamp, Year;
    int Yield, Watering;
    String Watering_Type;

    /**
     * Arguments are grouped by type rather than in field order: the place and crop strings, Year
     * and Watering_Type, the three ints, the two coordinates, then Timestamp.
     */
    public Data(String District, String Taluka, String Village, String Farmer_name, String Contact_Number,
                String Gat_Number, String Crop_name, String Landuse, String Soil_Type,
                String Year, String Watering_Type,
                int Soil_Depth, int Yield, int Watering,
                double Latitude, double Longitude, String Timestamp) {
        this.District = District; this.Taluka = Taluka; this.Village = Village;
        this.Farmer_name = Farmer_name; this.Contact_Number = Contact_Number; this.Gat_Number = Gat_Number;
        this.Crop_name = Crop_name; this.Landuse = Landuse; this.Soil_Type = Soil_Type;
        this.Year = Year; this.Watering_Type = Watering_Type;
        this.Soil_Depth = Soil_Depth; this.Yield = Yield; this.Watering = Watering;
        this.Latitude = Latitude; this.Longitude = Longitude; this.Timestamp = Timestamp;
    }
}
