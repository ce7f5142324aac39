/*
 * Groups LiuNianChildModel years with a start year string and an end year string.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class LiuNianModel {
    private List<LiuNianChildModel> listYear = new ArrayList<>();
    /**
     * yearStart and yearEnd are set separately from listYear, so nothing here keeps them equal to
     * the list's first and last years.
     */
    private String yearStart = "";
    private String yearEnd = "";

    public List<LiuNianChildModel> getListYear() { return listYear; }
    public void setListYear(List<LiuNianChildModel> listYear) { this.listYear = listYear; }
    public String getYearStart() { return yearStart; }
    public void setYearStart(String yearStart) { this.yearStart = yearStart; }
    public String getYearEnd() { return yearEnd; }
    public void setYearEnd(String yearEnd) { this.yearEnd = yearEnd; }
}
