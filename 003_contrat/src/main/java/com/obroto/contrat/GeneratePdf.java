/*
 * Runs as a script step in which every input is a string path or value read from the method
 * context. Nothing is put back into the context, and its only output is the PDF file written.
 * JasperReports failures become a BusinessException that names the target path.
 */
package com.obroto.contrat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.service.script.Script;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

/**
 * Fills the compiled template pathJasperTemplate with the XML file pathXml, one record on its root element, and
 * exports the PDF to pathPdf.
 */
public class GeneratePdf extends Script {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(Map<String, Object> methodContext) throws BusinessException {
		// Read before the try so that the error message can name the path even when filling fails.
		String pathPdf = (String) methodContext.get(ObrotoContratConstants.PARAM_PATH_PDF);
		try {
			Map<String, Object> parameters = new HashMap<>();
			// The image directory is the only report parameter, copied under the same key and null
			// when absent.
			parameters.put(ObrotoContratConstants.PARAM_DIR_IMG, methodContext.get(ObrotoContratConstants.PARAM_DIR_IMG));
			JRXmlDataSource dataSource = new JRXmlDataSource(new File((String) methodContext.get(ObrotoContratConstants.PARAM_PATH_XML)), "/*");
			// Given a String, fillReport loads the compiled template from that file path.
			JasperPrint jasperPrint = JasperFillManager.fillReport((String) methodContext.get(ObrotoContratConstants.PARAM_PATH_JASPER_TEMPLATE),
					parameters, dataSource);
			JasperExportManager.exportReportToPdfFile(jasperPrint, pathPdf);
			log.info("PDF {} generated", pathPdf);
		} catch (JRException e) {
			// Only JRException is wrapped. Other failures, such as a context value that is not a
			// String, propagate as they are.
			throw new BusinessException("Cannot generate the PDF " + pathPdf + " : " + e.getLocalizedMessage(), e);
		}
	}
}
