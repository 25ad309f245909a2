/*
 * Gathers in one mutable object what a single document generation hands back, set field by field
 * through plain setters with no checks. The tests treat a non-null exception as failure, and the
 * XML document entity then stays null.
 */
package org.cyberix.service;

import java.io.File;

import org.cyberix.model.document.Document;
import org.cyberix.model.document.DocumentCategory;

/**
 * What {@link GedService#generateDocument} gives back: the DOM document, the XML and PDF files, their two document
 * entities and categories, or the exception that stopped the generation.
 */
public class DocGenerationResponse {

    /**
     * Fully qualified because the simple name Document is taken by the imported document entity.
     */
    private org.w3c.dom.Document domDocument;

    private File xmlFile;

    private File pdfFile;

    /**
     * Entity recorded for the XML file and paired with xmlCategory. cyberixPdfDoc and pdfCategory
     * play the same role for the PDF.
     */
    private Document cyberixXmlDoc;

    private Document cyberixPdfDoc;

    private DocumentCategory xmlCategory;

    private DocumentCategory pdfCategory;

    /**
     * Holds the failure instead of having it thrown to the caller.
     */
    private Exception exception;

    public org.w3c.dom.Document getDomDocument() {
        return domDocument;
    }

    public void setDomDocument(org.w3c.dom.Document domDocument) {
        this.domDocument = domDocument;
    }

    public File getXmlFile() {
        return xmlFile;
    }

    public void setXmlFile(File xmlFile) {
        this.xmlFile = xmlFile;
    }

    public File getPdfFile() {
        return pdfFile;
    }

    public void setPdfFile(File pdfFile) {
        this.pdfFile = pdfFile;
    }

    public Document getCyberixXmlDoc() {
        return cyberixXmlDoc;
    }

    public void setCyberixXmlDoc(Document cyberixXmlDoc) {
        this.cyberixXmlDoc = cyberixXmlDoc;
    }

    public Document getCyberixPdfDoc() {
        return cyberixPdfDoc;
    }

    public void setCyberixPdfDoc(Document cyberixPdfDoc) {
        this.cyberixPdfDoc = cyberixPdfDoc;
    }

    public DocumentCategory getXmlCategory() {
        return xmlCategory;
    }

    public void setXmlCategory(DocumentCategory xmlCategory) {
        this.xmlCategory = xmlCategory;
    }

    public DocumentCategory getPdfCategory() {
        return pdfCategory;
    }

    public void setPdfCategory(DocumentCategory pdfCategory) {
        this.pdfCategory = pdfCategory;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
