/*
 * Parses one comma-separated ad configuration line into six numbers, a lowercased network name and
 * an ad id. A line with fewer than eight fields, or with any of the first six not parsing as a
 * long, leaves every field zero or empty.
 */
package com.evraria.bike.sports.wallpaper;

public class ConfigParser {

    String adId;
    String network;
    long initialDelay;
    long dailyCount;
    long epoch;
    long fourthValue;
    long interval;
    long sixthValue;

    /**
     * Example: "2, 5,0,0,3,0,AdMob,id 1" gives initialDelay 2, dailyCount 5, epoch 0, interval 3,
     * network "admob" and adId "id1". Spaces are removed everywhere, even inside the id, and
     * fields after the eighth are ignored.
     */
    public ConfigParser(String configString)
    {
        String[] arrayString = configString.split(",");
        // String.split drops trailing empty strings, so a line ending in a comma after seven
        // fields still fails this check.
        if(arrayString.length>7)
        {
            // Fields 0 to 5 are checked as numbers.
            if((isNumeric(arrayString[0].replace(" ","")))&&(isNumeric(arrayString[1].replace(" ","")))&&(isNumeric(arrayString[2].replace(" ",""))) &&(isNumeric(arrayString[3].replace(" ","")))&&(isNumeric(arrayString[4].replace(" ","")))&&(isNumeric(arrayString[5].replace(" ",""))))
            {
                initialDelay = Long.parseLong(arrayString[0].replace(" ",""));
                dailyCount = Long.parseLong(arrayString[1].replace(" ",""));
                epoch = Long.parseLong(arrayString[2].replace(" ",""));
                fourthValue = Long.parseLong(arrayString[3].replace(" ",""));
                interval = Long.parseLong(arrayString[4].replace(" ",""));
                // Values below 1 become 1, which keeps a zero interval out of parsed
                // configurations.
                interval = (interval < 1) ? 1 : interval;
                sixthValue = Long.parseLong(arrayString[5].replace(" ",""));
                network = arrayString[6].replace(" ","").toLowerCase();
                adId = arrayString[7].replace(" ","");
            }
            else
            {
                initialDelay = 0;
                dailyCount = 0;
                epoch = 0;
                fourthValue = 0;
                // Unlike the parsed path, these fallbacks leave interval at 0.
                interval = 0;
                sixthValue = 0;
                network = "";
                adId="";
            }

        }
        else
        {
            initialDelay = 0;
            dailyCount = 0;
            epoch = 0;
            fourthValue = 0;
            interval = 0;
            sixthValue = 0;
            network = "";
            adId="";
        }
    }

    /**
     * Accepts anything Long.parseLong accepts, including a leading sign such as "-3". Empty or
     * overflowing strings return false.
     */
    public boolean isNumeric(String str)
    {
        try
        {
            Long.parseLong(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }

        return true;
    }

}
