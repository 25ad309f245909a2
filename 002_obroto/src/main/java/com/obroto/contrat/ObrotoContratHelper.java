/*
 * Static helpers for contract code. They check string and JSON formats, throw exceptions built
 * from lists of bad parameters, format and parse dates, and do date arithmetic that skips weekends
 * and French public holidays. They also read the latest dated custom field value of an entity. The
 * class has no state; formatters, patterns and calendars are created per call in the JVM default
 * time zone. The business-day rule in the private isBusinessDay(Calendar) is shared by
 * isAfterDaysOfMonthRetract, the public isBusinessDay and addBusinessDaysToDate, and relies on
 * lundiPaque for the movable holidays.
 */
package com.obroto.contrat;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.cyberix.admin.exception.BusinessException;
import org.cyberix.api.exception.MissingParameterException;
import org.cyberix.model.ICustomFieldEntity;
import org.cyberix.model.crm.custom.CustomFieldValue;
import org.cyberix.model.crm.custom.CustomFieldValues;
import org.cyberix.model.shared.DateUtils;

public abstract class ObrotoContratHelper {


	

	public static boolean isBlankJson(JsonElement element)  {
		return !isNotBlankJson(element);
	}

	/**
	 * Blank means Java null, JSON null, or a string form that is empty or whitespace. Gson's
	 * getAsString throws for an object, or for an array without exactly one element, so such input
	 * raises an exception instead of returning a result.
	 */
	public static boolean isNotBlankJson(JsonElement element)  {
		return element != null && !element.isJsonNull() && StringUtils.isNotBlank(element.getAsString());
	}

	/**
	 * Lower-casing makes the letter check case-blind: three letters, two groups of three digits
	 * each followed by a hyphen, then three digits, so "ABC123-456-789" matches. A null argument
	 * fails inside the try and yields false.
	 */
	public static boolean isNumClient(String codeClient) {
		try {
			Pattern pattern = Pattern.compile("^([a-zA-Z]){3}(\\d{3}[-]){2}\\d{3}$");
			Matcher matcher = pattern.matcher(codeClient.trim().toLowerCase());

			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isNumPhone(String s) {
		try {
			// Three alternatives are tried against the whole trimmed string: empty, digits only of
			// any length, or 7 to 15 digits with at most one space after each digit but the last.
			// A blank string therefore passes, and "06 12 34 56 78" matches the third branch as
			// ten digits.
			Pattern pattern = Pattern.compile("|^[0-9]*$|(?:[0-9]\\ ?){6,14}[0-9]$");
			Matcher matcher = pattern.matcher(s.trim().toLowerCase());

			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isInteger(String s) {
		try {
			// Parsing is the test: null, text, decimals and values beyond the int range such as
			// "2147483648" throw and give false.
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isDouble(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isLong(String s) {
		try {
			Long.parseLong(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isBoolean(String s) {
		try {

			Pattern pattern = Pattern.compile("^(true|false)");
			Matcher matcher = pattern.matcher(s.trim().toLowerCase());

			return matcher.matches();
		} catch (Exception e) {
			return false;
		}

	}

	public static boolean isDate(String s) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Strict mode rejects out-of-range parts such as month 13, and comparing the parse
			// position with the length rejects trailing text after a valid day.
			df.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			return df.parse(s, position) != null && position.getIndex() == s.length();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Matches the whole string against any caller-supplied regular expression; nothing is caught
	 * here, so a null string or a malformed pattern throws.
	 */
	public static boolean isValidHex(String hex, String pattern) {


		Pattern patternCar = Pattern.compile(pattern);

		Matcher matcher = patternCar.matcher(hex);

		return matcher.matches();

	}

	public static boolean isValidEmailAddress(String email) {
		boolean result = true;
		try {
			InternetAddress emailAddr = new InternetAddress(email);
			emailAddr.validate();
		} catch (AddressException ex) {
			result = false;
		}
		return result;
	}


	public static void handleMissingParameters(List<String> missingParameters) throws MissingParameterException {

		if(CollectionUtils.isNotEmpty(missingParameters)) {
			throw new MissingParameterException(missingParameters);
		}
	}

	public static void handleBusinessParameters(List<String> businessParameters) throws BusinessException {

		if(CollectionUtils.isNotEmpty(businessParameters)) {
			throw new BusinessException(composeMessage(businessParameters));
		}
	}

	public static  String composeMessage(List<String> missingFields) {
		// For ["a", "b"] the result is "The following parameters contain invalid values a, b."; an
		// empty list leaves only the prefix, with its trailing space and no period.
		final StringBuilder sb = new StringBuilder("The following parameters contain invalid values ");

		if (!missingFields.isEmpty()) {
			if (missingFields.size() > 1) {
				sb.append(StringUtils.join(missingFields.toArray(), ", "));
			} else {
				sb.append(missingFields.get(0));
			}
			sb.append(".");
		}
		return sb.toString();
	}


	public static String dateToStringHeure(Date input) {
		String format = "yyyyddMMHHmmss";
		return dateToString(input, format);
	}

	public static String dateToString(Date input, String format) {
		// A new SimpleDateFormat per call, because that class keeps mutable state and one instance
		// must not be shared between threads.
		SimpleDateFormat formatDateJour = new SimpleDateFormat(format);
		return formatDateJour.format(input);

	}
	/**
	 * @param input
	 * @param format
	 * @return returns date
	 */
	public static Date stringToDate(String input, String format) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		// Parsing with a ParsePosition returns null instead of throwing on bad input, and text
		// after the parsed part is ignored.
		return simpleDateFormat.parse(input, new ParsePosition(0));


	}
	public static Date addYears(Date currentDate, int nbYears) throws BusinessException {
		Calendar calCurrentDate;
		try {

			calCurrentDate = Calendar.getInstance();
			calCurrentDate.setTime(currentDate);
			// Adding the years and then stepping back one day gives the last day of an nbYears
			// period: one year from the first of a month ends on the last day of the previous
			// month, a year on. A null date fails in setTime and is rethrown as BusinessException.
			calCurrentDate.add(Calendar.YEAR, nbYears);
			calCurrentDate.add(Calendar.DAY_OF_YEAR, -1);
		} catch (Exception e) {
			throw new BusinessException("Problems get date next years  ", e);
		}

		return calCurrentDate.getTime();
	}

	public static String getNumAffaire() {
		String listChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		StringBuilder numAffaire = new StringBuilder();
		Random rnd = new Random();
		while (numAffaire.length() < 8) {
			int index = (int) (rnd.nextFloat() * listChar.length());
			numAffaire.append(listChar.charAt(index));
		}
		return RandomStringUtils.randomAlphanumeric(8).toUpperCase();

	}

	public static Long getLong(Object object) {
		Long lObject = null;
		if (object != null) {
			// BigDecimal loses its fraction and BigInteger keeps only its low 64 bits. Any other
			// type is cast to Long, so an Integer or a String throws ClassCastException; getDouble
			// follows the same rules.
			if (object instanceof BigDecimal) {
				lObject = ((BigDecimal) object).longValue();
			} else if (object instanceof BigInteger) {
				lObject = ((BigInteger) object).longValue();
			} else {
				lObject = ((Long) object).longValue();
			}
		}
		return lObject;
	}

	public static Double getDouble(Object object) {
		Double dObject = null;
		if (object != null) {
			if (object instanceof BigDecimal) {
				dObject = ((BigDecimal) object).doubleValue();
			} else if (object instanceof BigInteger) {
				dObject = ((BigInteger) object).doubleValue();
			} else {
				dObject = ((Long) object).doubleValue();
			}
		}
		return dObject;
	}

	public static Date getEndDatePeriode() {
		return new Date(253402210800000L);
	}

	public static Object getLastCfValueByDate(ICustomFieldEntity entity, String codeCfValue) {
		return getLastCfValueByDate(entity, codeCfValue, new Date());
	}

	public static Object getLastCfValue(ICustomFieldEntity entity, String codeCfValue) {
		return getLastCfValueByDate(entity, codeCfValue, new Date());
	}
	public static Object getLastCfValueByDate(ICustomFieldEntity entity, String codeCfValue, Date dateFin) {
		CustomFieldValue cfValue = null;
		Object vcfvalue = null;
		CustomFieldValues customFieldValues = entity.getCfValuesNullSafe();
		List<CustomFieldValue> values = customFieldValues.getValuesByCode().get(codeCfValue);

		if (CollectionUtils.isNotEmpty(values)) {
			// Keeps values whose period starts strictly before dateFin and takes the greatest by
			// the period's own ordering. If values exist but none starts before dateFin,
			// orElseThrow raises NoSuchElementException rather than returning null.
			cfValue = values.stream().filter(value -> value.getPeriod().getFrom().before(dateFin))
					.max(Comparator.comparing(CustomFieldValue::getPeriod))
					.orElseThrow(NoSuchElementException::new);

		}
		if (cfValue != null && cfValue.getValue() != null) {
			vcfvalue = cfValue.getValue();
		}
		return vcfvalue;
	}

	public static boolean isAfterDaysOfMonth(int nbJours, Date dateOrder) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateOrder);
		// The deadline keeps the order's time of day: with nbJours 14 and an order at 10:00, the
		// result turns true at 10:00 fourteen calendar days later.
		calendar.add(Calendar.DAY_OF_YEAR, nbJours);
		Date dateVerif = calendar.getTime();

		Date dateJour = new Date();
		return dateJour.after(dateVerif) || dateJour.equals(dateVerif);
	}

	public static boolean isAfterDaysOfMonthRetract(int nbJours, Date dateOrder) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateOrder);
		calendar.add(Calendar.DAY_OF_YEAR, nbJours);
		while (!isBusinessDay(calendar)) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		Date dateVerif = calendar.getTime();
		Date dateJour = setTimeToMidnight(new Date());
		// Today's midnight is compared strictly with a deadline that keeps the order's time, so
		// the result becomes true only from the day after the deadline day.
		return dateJour.after(dateVerif);
	}

	public static Date setTimeToMidnight(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}


	public static Date setZoneTimeToMidnight(Date date) {
		Calendar tempC = Calendar.getInstance();
		tempC.setTime(date);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, tempC.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, tempC.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, tempC.get(Calendar.DAY_OF_MONTH));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static boolean isBusinessDay(Date currentDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		return isBusinessDay(calendar);
	}

	private static boolean isBusinessDay(Calendar p_date) {

		List<Calendar> joursFeries = new ArrayList<Calendar>();
		// Each holiday is a clone of p_date with only year, month and day changed, so it keeps
		// p_date's time, zone and settings. Calendar.equals compares all of those, which is what
		// lets contains match p_date when it falls on a holiday.
		Calendar jourFerie = (Calendar) p_date.clone();
		// jour de l'an
		jourFerie.set(jourFerie.get(Calendar.YEAR), Calendar.JANUARY, 1);

		joursFeries.add((Calendar) jourFerie.clone());
		// fete du travail
		jourFerie.set(jourFerie.get(Calendar.YEAR), Calendar.MAY, 1);
		joursFeries.add((Calendar) jourFerie.clone());

		// Victoire 1945
		jourFerie.set(jourFerie.get(Calendar.YEAR), Calendar.MAY, 8);
		joursFeries.add((Calendar) jourFerie.clone());

		// Fete nationale
		jourFerie.set(jourFerie.get(Calendar.YEAR), Calendar.JULY, 14);
		joursFeries.add((Calendar) jourFerie.clone());

		// Assomption
		jourFerie.set(jourFerie.get(Calendar.YEAR), Calendar.AUGUST, 15);
		joursFeries.add((Calendar) jourFerie.clone());

		// Toussaint
		jourFerie.set(jourFerie.get(Calendar.YEAR), Calendar.NOVEMBER, 1);
		joursFeries.add((Calendar) jourFerie.clone());

		// Armistice
		jourFerie.set(jourFerie.get(Calendar.YEAR), Calendar.NOVEMBER, 11);
		joursFeries.add((Calendar) jourFerie.clone());

		// Noel
		jourFerie.set(jourFerie.get(Calendar.YEAR), Calendar.DECEMBER, 25);
		joursFeries.add((Calendar) jourFerie.clone());

		// lundi de paques
		// 1 jour après Paques
		Calendar lundiDePaque = lundiPaque(jourFerie.get(Calendar.YEAR));
		// Only the date fields are copied, because the Easter Monday calendar carries the current
		// time of day and would never equal p_date.
		jourFerie.set(lundiDePaque.get(Calendar.YEAR), lundiDePaque.get(Calendar.MONTH), lundiDePaque.get(Calendar.DAY_OF_MONTH));
		joursFeries.add((Calendar) jourFerie.clone());

		// jeudi ascension
		// 39 jour après Paques
		lundiDePaque = (Calendar) jourFerie.clone();
		Calendar ascension = (Calendar) lundiDePaque.clone();
		// 38 and 49 are counted from Easter Monday, one day after Easter, which gives the 39 and
		// 50 days from Easter noted above.
		ascension.add(Calendar.DAY_OF_MONTH, 38);
		joursFeries.add(ascension);

		// lundi de péntecote
		// 50 jours après paques
		Calendar lundiPentecote = (Calendar) lundiDePaque.clone();
		lundiPentecote.add(Calendar.DAY_OF_MONTH, 49);
		joursFeries.add(lundiPentecote);

		if (joursFeries.contains(p_date) || p_date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
				|| p_date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			return false;
		}
		return true;
	}

	public static Calendar lundiPaque(int year) {
		Calendar paque = Calendar.getInstance();

		if (year < 1583) {
			throw new IllegalStateException();
		}

		int n = year % 19;
		int c = year / 100;
		int u = year % 100;
		int s = c / 4;
		int t = c % 4;
		int p = (c + 8) / 25;
		int q = (c - p + 1) / 3;
		int e = (19 * n + c - s - q + 15) % 30;
		int b = u / 4;
		int d = u % 4;
		int L = (32 + 2 * t + 2 * b - e - d) % 7;
		int h = (n + 11 * e + 22 * L) / 451;
		int m = (e + L - 7 * h + 114) / 31;
		int j = ((e + L - 7 * h + 114) % 31);

		// m is the month and j + 1 is the day of Easter Sunday, so j + 2 is Easter Monday and m -
		// 1 is the zero-based Calendar month. When Easter falls on 31 March, day 32 rolls over to
		// 1 April in the lenient calendar.
		paque.set(year, m - 1, j + 2);

		return paque;

	}

	public static boolean validateCodeNafFormat(String codeNaf) {

		// Exactly five characters, with four digits and one letter in any order, so "6201Z"
		// passes. A dot counts as neither, so "620.Z" fails.
		if (codeNaf.length() != 5) {
			return false;
		}
		int nbrChiffre = 0;
		int nbrLettre = 0;

		for (int i = 0; i < codeNaf.length(); i++) {
			if (Character.isDigit(codeNaf.charAt(i))) {
				nbrChiffre++;
			} else if (Character.isLetter(codeNaf.charAt(i))) {
				nbrLettre++;
			}
		}

		if (nbrChiffre == 4 && nbrLettre == 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTypology(String s) {

		String pattern = "^(MULTISITE|PETITPRO)";

		return isValidHex(s, pattern);
	}


	public static long recupeMonthAfterLastDate(Date endDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(endDate);
		calendar.add(Calendar.MONTH, 1);
		// Calendar months run from 0 to 11, hence the + 1. December rolls to January and returns
		// 1, and a 31st moved into a shorter month is clamped, so the result is always the next
		// month.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static Date addBusinessDaysToDate(Date dateStart, Integer nbDays) {
		// Each step moves one calendar day in the direction of the sign, then skips weekends and
		// holidays, so only business days are counted: +1 from a Friday lands on Monday. With 0
		// the start date comes back unchanged even if it is not a business day, and a null count
		// throws on unboxing.
		Integer increment = 1;
		if (nbDays < 0)
			increment = -1;
		Date dateResult = dateStart;
		for(int i = 0; i < Math.abs(nbDays); i++) {
			dateResult = DateUtils.addDaysToDate(dateResult, increment);
			while(!isBusinessDay(dateResult))
				dateResult = DateUtils.addDaysToDate(dateResult, increment);
		}
		return dateResult;
	}

	

}
