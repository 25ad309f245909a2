// Stand-in for the host billing platform: a type of document file.
package org.cyberix.model.admin;

import org.cyberix.model.BusinessEntity;

public class FileType extends BusinessEntity {

    private static final long serialVersionUID = 1L;
}
