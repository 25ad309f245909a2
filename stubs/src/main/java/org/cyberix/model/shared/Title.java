// Stand-in for the host billing platform: a civility title (Monsieur, Madame...), its label in the description.
package org.cyberix.model.shared;

import org.cyberix.model.BusinessEntity;

public class Title extends BusinessEntity {

    private static final long serialVersionUID = 1L;
}
