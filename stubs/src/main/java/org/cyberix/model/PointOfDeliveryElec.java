// Stand-in for the host billing platform: an electricity point of delivery (POD), identified by its code.
package org.cyberix.model;

/**
 * Plain holder of the point's fields, each null until its setter is called, with no field checked
 * or derived from another.
 */
public class PointOfDeliveryElec extends BusinessCFEntity {

    private static final long serialVersionUID = 1L;

    private Boolean borneFixe;
    private String calibreDisjoncteur;
    private String etatContractuelEnedis;
    private Long intensiteDisjoncteur;
    private Long puissanceRaccordement;
    private String gpsAltitudeUnite;
    private Double gpsAltitudeValeur;
    private Double gpsLatitude;
    private Double gpsLongitude;
    private String gpsQuality;
    private String residenceClient;
    private String domaineTension;
    private String typeHebergement;
    private String prmSegment;
    private String numDepannage;
    private String tensionLivraison;

    public Boolean getBorneFixe() {
        return borneFixe;
    }

    public void setBorneFixe(Boolean borneFixe) {
        this.borneFixe = borneFixe;
    }

    public String getCalibreDisjoncteur() {
        return calibreDisjoncteur;
    }

    public void setCalibreDisjoncteur(String calibreDisjoncteur) {
        this.calibreDisjoncteur = calibreDisjoncteur;
    }

    public String getEtatContractuelEnedis() {
        return etatContractuelEnedis;
    }

    public void setEtatContractuelEnedis(String etatContractuelEnedis) {
        this.etatContractuelEnedis = etatContractuelEnedis;
    }

    public Long getIntensiteDisjoncteur() {
        return intensiteDisjoncteur;
    }

    public void setIntensiteDisjoncteur(Long intensiteDisjoncteur) {
        this.intensiteDisjoncteur = intensiteDisjoncteur;
    }

    public Long getPuissanceRaccordement() {
        return puissanceRaccordement;
    }

    public void setPuissanceRaccordement(Long puissanceRaccordement) {
        this.puissanceRaccordement = puissanceRaccordement;
    }

    public String getGpsAltitudeUnite() {
        return gpsAltitudeUnite;
    }

    public void setGpsAltitudeUnite(String gpsAltitudeUnite) {
        this.gpsAltitudeUnite = gpsAltitudeUnite;
    }

    public Double getGpsAltitudeValeur() {
        return gpsAltitudeValeur;
    }

    public void setGpsAltitudeValeur(Double gpsAltitudeValeur) {
        this.gpsAltitudeValeur = gpsAltitudeValeur;
    }

    public Double getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(Double gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public Double getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(Double gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getGpsQuality() {
        return gpsQuality;
    }

    public void setGpsQuality(String gpsQuality) {
        this.gpsQuality = gpsQuality;
    }

    public String getResidenceClient() {
        return residenceClient;
    }

    public void setResidenceClient(String residenceClient) {
        this.residenceClient = residenceClient;
    }

    public String getDomaineTension() {
        return domaineTension;
    }

    public void setDomaineTension(String domaineTension) {
        this.domaineTension = domaineTension;
    }

    public String getTypeHebergement() {
        return typeHebergement;
    }

    public void setTypeHebergement(String typeHebergement) {
        this.typeHebergement = typeHebergement;
    }

    public String getPrmSegment() {
        return prmSegment;
    }

    public void setPrmSegment(String prmSegment) {
        this.prmSegment = prmSegment;
    }

    public String getNumDepannage() {
        return numDepannage;
    }

    public void setNumDepannage(String numDepannage) {
        this.numDepannage = numDepannage;
    }

    public String getTensionLivraison() {
        return tensionLivraison;
    }

    public void setTensionLivraison(String tensionLivraison) {
        this.tensionLivraison = tensionLivraison;
    }
}
