/*
 * Checks the field order of the comma-separated line, that spaces are removed everywhere and the
 * network is lower-cased, that interval is raised to at least 1, and that any malformed line
 * leaves every number zero and both strings empty.
 */
package com.evraria.bike.sports.wallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigParserTest {

    @Test
    public void readsEachFieldWithoutSpaces() {
        // Fields four and six are not read by these checks; inner spaces go too, so "test unit"
        // becomes "testunit".
        ConfigParser config = new ConfigParser(" 1, 100,1500,0,2,0, AdMob ,test unit");
        assertEquals(1, config.initialDelay);
        assertEquals(100, config.dailyCount);
        assertEquals(1500, config.epoch);
        assertEquals(2, config.interval);
        assertEquals("admob", config.network);
        assertEquals("testunit", config.adId);
    }

    @Test
    public void raisesIntervalToOne() {
        assertEquals(1, new ConfigParser("1,100,0,0,0,0,admob,a").interval);
        assertEquals(1, new ConfigParser("1,100,0,0,-3,0,admob,a").interval);
    }

    @Test
    public void malformedLineGivesZerosAndEmptyStrings() {
        // The cases are too few fields, a non-number first field, a blank fourth field (malformed
        // even though no check reads it) and a non-number interval.
        for (String line : new String[] {"1,100,1500,0,2,0,admob", "x,100,1500,0,2,0,admob,a", "1,100,1500, ,2,0,admob,a", "1,100,1500,0,x,0,admob,a"}) {
            ConfigParser config = new ConfigParser(line);
            // Malformed lines skip the raise to one, so interval is 0 here, which MainActivity's
            // show button guards against.
            assertEquals(line, 0, config.initialDelay + config.dailyCount + config.epoch + config.interval);
            assertEquals("", config.network + config.adId);
        }
    }
}
