package com.evraria.bike.sports.wallpaper;

/**
 * Holds one comma-separated config line. When the line is malformed, every number is 0 and both
 * strings are empty.
 */
public class ConfigParser {

    String label;
    String kind;
    long firstValue;
    long secondValue;
    long thirdValue;
    long fourthValue;
    long count;
    long sixthValue;

    /**
     * Needs at least eight fields. Seven or fewer, or a failed check below, gives the all-zero,
     * empty-string result.
     */
    public ConfigParser(String configString)
    {
        String[] arrayString = configString.split(",");
        if(arrayString.length>7)
        {
            // Fields 0 to 5 are checked as numbers.
            if((isNumeric(arrayString[0].replace(" ","")))&&(isNumeric(arrayString[1].replace(" ","")))&&(isNumeric(arrayString[2].replace(" ",""))) &&(isNumeric(arrayString[3].replace(" ","")))&&(isNumeric(arrayString[4].replace(" ","")))&&(isNumeric(arrayString[5].replace(" ",""))))
            {
                firstValue = Long.parseLong(arrayString[0].replace(" ",""));
                secondValue = Long.parseLong(arrayString[1].replace(" ",""));
                thirdValue = Long.parseLong(arrayString[2].replace(" ",""));
                fourthValue = Long.parseLong(arrayString[3].replace(" ",""));
                count = Long.parseLong(arrayString[4].replace(" ",""));
                // Raised to at least 1 on a successful parse, so "0" or "-3" becomes 1. The
                // fallback branches leave it at 0.
                count = (count < 1) ? 1 : count;
                sixthValue = Long.parseLong(arrayString[5].replace(" ",""));
                // All spaces are removed from every field, including inside words, so " Foo Bar"
                // becomes "foobar" here.
                kind = arrayString[6].replace(" ","").toLowerCase();
                label = arrayString[7].replace(" ","");
            }
            else
            {
                firstValue = 0;
                secondValue = 0;
                thirdValue = 0;
                fourthValue = 0;
                count = 0;
                sixthValue = 0;
                kind = "";
                label="";
            }

        }
        else
        {
            firstValue = 0;
            secondValue = 0;
            thirdValue = 0;
            fourthValue = 0;
            count = 0;
            sixthValue = 0;
            kind = "";
            label="";
        }
    }

    /**
     * Returns true only for a signed decimal that fits in a long. Empty text, a fraction or an
     * out-of-range value returns false.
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
