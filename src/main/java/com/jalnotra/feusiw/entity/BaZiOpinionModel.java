/*
 * Plain holder for one chart's reading, filled through its setters and read through its getters;
 * no method here computes anything. Each of the five prefixes jing, mu, shui, huo and tu gets the
 * same four fields: an energy, a name, a count and a cangGan count. A change made for one prefix
 * usually belongs in all five. CSBasicModel and ReportDetailModel each hold one of these as
 * baZiOpinion, and CSSimpleInfoFragment reads its geJu.
 */
package com.jalnotra.feusiw.entity;

/** Reading of a chart: its 格局, 同党/异党 counts and wu-xing energies and counts. */
public class BaZiOpinionModel {
    /**
     * Strings start empty, so a model built by the implicit no-arg constructor, or parsed by Gson
     * from JSON that omits the key, returns "" rather than null. An explicit JSON null still
     * stores null.
     */
    private String geJu = "";
    private String accomplice = "";
    private String differentAccomplice = "";
    /**
     * Energies are plain ints starting at 0; nothing here bounds them or ties them to the counts
     * below.
     */
    private int jingEnergy;
    private int muEnergy;
    private int shuiEnergy;
    private int huoEnergy;
    private int tuEnergy;
    private String jingName = "";
    private String muName = "";
    private String shuiName = "";
    private String huoName = "";
    private String tuName = "";
    /**
     * Per-element counts, 0 until set, kept apart from the cangGan counts that follow.
     */
    private int jingCount;
    private int muCount;
    private int shuiCount;
    private int huoCount;
    private int tuCount;
    /**
     * cangGanTotal below is its own field, not a sum of these five, so whoever fills the model
     * must set it as well. For example, counts 2, 1, 0, 3 and 1 only show a total of 7 if
     * setCangGanTotal(7) is also called.
     */
    private int jingCangGanCount;
    private int muCangGanCount;
    private int shuiCangGanCount;
    private int huoCangGanCount;
    private int tuCangGanCount;
    private int cangGanTotal;

    public String getGeJu() { return geJu; }
    public void setGeJu(String geJu) { this.geJu = geJu; }
    public String getAccomplice() { return accomplice; }
    public void setAccomplice(String accomplice) { this.accomplice = accomplice; }
    public String getDifferentAccomplice() { return differentAccomplice; }
    public void setDifferentAccomplice(String differentAccomplice) { this.differentAccomplice = differentAccomplice; }
    public int getJingEnergy() { return jingEnergy; }
    public void setJingEnergy(int jingEnergy) { this.jingEnergy = jingEnergy; }
    public int getMuEnergy() { return muEnergy; }
    public void setMuEnergy(int muEnergy) { this.muEnergy = muEnergy; }
    public int getShuiEnergy() { return shuiEnergy; }
    public void setShuiEnergy(int shuiEnergy) { this.shuiEnergy = shuiEnergy; }
    public int getHuoEnergy() { return huoEnergy; }
    public void setHuoEnergy(int huoEnergy) { this.huoEnergy = huoEnergy; }
    public int getTuEnergy() { return tuEnergy; }
    public void setTuEnergy(int tuEnergy) { this.tuEnergy = tuEnergy; }
    public String getJingName() { return jingName; }
    public void setJingName(String jingName) { this.jingName = jingName; }
    public String getMuName() { return muName; }
    public void setMuName(String muName) { this.muName = muName; }
    public String getShuiName() { return shuiName; }
    public void setShuiName(String shuiName) { this.shuiName = shuiName; }
    public String getHuoName() { return huoName; }
    public void setHuoName(String huoName) { this.huoName = huoName; }
    public String getTuName() { return tuName; }
    public void setTuName(String tuName) { this.tuName = tuName; }
    public int getJingCount() { return jingCount; }
    public void setJingCount(int jingCount) { this.jingCount = jingCount; }
    public int getMuCount() { return muCount; }
    public void setMuCount(int muCount) { this.muCount = muCount; }
    public int getShuiCount() { return shuiCount; }
    public void setShuiCount(int shuiCount) { this.shuiCount = shuiCount; }
    public int getHuoCount() { return huoCount; }
    public void setHuoCount(int huoCount) { this.huoCount = huoCount; }
    public int getTuCount() { return tuCount; }
    public void setTuCount(int tuCount) { this.tuCount = tuCount; }
    public int getJingCangGanCount() { return jingCangGanCount; }
    public void setJingCangGanCount(int jingCangGanCount) { this.jingCangGanCount = jingCangGanCount; }
    public int getMuCangGanCount() { return muCangGanCount; }
    public void setMuCangGanCount(int muCangGanCount) { this.muCangGanCount = muCangGanCount; }
    public int getShuiCangGanCount() { return shuiCangGanCount; }
    public void setShuiCangGanCount(int shuiCangGanCount) { this.shuiCangGanCount = shuiCangGanCount; }
    public int getHuoCangGanCount() { return huoCangGanCount; }
    public void setHuoCangGanCount(int huoCangGanCount) { this.huoCangGanCount = huoCangGanCount; }
    public int getTuCangGanCount() { return tuCangGanCount; }
    public void setTuCangGanCount(int tuCangGanCount) { this.tuCangGanCount = tuCangGanCount; }
    public int getCangGanTotal() { return cangGanTotal; }
    public void setCangGanTotal(int cangGanTotal) { this.cangGanTotal = cangGanTotal; }
}
