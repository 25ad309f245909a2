// Stand-in for the host billing platform: an invoice, numbered once validated.
package org.cyberix.model.billing;

import org.cyberix.model.BaseEntity;

/**
 * Reads the final number when it is set, else the temporary one.
 */
public class Invoice extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String invoiceNumber;
    private String temporaryInvoiceNumber;

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setTemporaryInvoiceNumber(String temporaryInvoiceNumber) {
        this.temporaryInvoiceNumber = temporaryInvoiceNumber;
    }

    public String getInvoiceNumberOrTemporaryNumber() {
        return invoiceNumber != null ? invoiceNumber : temporaryInvoiceNumber;
    }
}
