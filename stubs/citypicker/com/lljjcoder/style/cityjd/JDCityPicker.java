// Stand-in for the city picker's JDCityPicker (only declared by the app), written for this project.
package com.lljjcoder.style.cityjd;

public class JDCityPicker {
}
