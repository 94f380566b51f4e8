/*
 * Parses an XML result string into a ResultResumeEntity with a streaming SAX parser. getEntity
 * makes a fresh SAXDecoder for each call, turns off external entities and feeds the string through
 * it. The handler remembers the name of the element just opened and, as text arrives, copies it
 * into the matching entity field. Unknown elements are ignored, so tags absent from the string
 * leave their fields unset.
 */
package com.ellaza.android.trybuynavi.pay.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ResultResumeEntityDecoder {
	public ResultResumeEntity getEntity(String resultStr) {
		// Null, empty or whitespace-only input returns null without creating a parser.
		if (null == resultStr || "".equals(resultStr.trim()))
			return null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXDecoder sd = null;
		try {
			SAXParser parse = factory.newSAXParser();
			XMLReader reader = parse.getXMLReader();
			sd = new SAXDecoder();
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setContentHandler(sd);
			// Parse errors are only printed; the entity is still returned with whatever fields
			// were read before the failure, so a truncated document cannot be told from a complete
			// one by the return value alone.
			reader.parse(new InputSource(new StringReader(resultStr)));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sd.getEntity();
	}

	/**
	 * 以下是SAX解析部分的内容
	 * 
	 */
	public class SAXDecoder extends DefaultHandler {

		/**
		 * Each handler holds one entity, and getEntity creates a new handler per call, so results
		 * never mix between calls.
		 */
		ResultResumeEntity entity = new ResultResumeEntity();
		String tagName = "";
		String merchantPublicCert = "";

		public ResultResumeEntity getEntity() {
			return entity;
		}

		public void startDocument() throws SAXException {
		}

		public void endDocument() throws SAXException {
		}

		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attr) throws SAXException {
			// Only the element opened most recently matters; nesting depth is not tracked.
			tagName = localName;
		}

		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			// Clearing the tag here means whitespace or text that follows a field's closing tag is
			// not written into that field.
			tagName = "";
			if (localName.equals("upomp")) {
			}
		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Maps each recognised tag name to its setter, so text inside respCode goes to
			// setRespCode; any other tag name stores nothing.
			if ((tagName.equals("application"))) {
				String application = new String(ch, start, length);
				entity.setApplication(application);
			} else if ((tagName.equals("merchantId"))) {
				String merchantId = new String(ch, start, length);
				entity.setMerchantId(merchantId);
			} else if ((tagName.equals("merchantOrderId"))) {
				String merchantOrderId = new String(ch, start, length);
				entity.setMerchantOrderId(merchantOrderId);

			} else if ((tagName.equals("merchantOrderTime"))) {
				String merchantOrderTime = new String(ch, start, length);
				entity.setMerchantOrderTime(merchantOrderTime);
			} else if ((tagName.equals("merchantOrderAmt"))) {
				String merchantOrderAmt = new String(ch, start, length);
				entity.setMerchantOrderAmt(merchantOrderAmt);
			} else if ((tagName.equals("cupsQid"))) {
				String cupsQid = new String(ch, start, length);
				entity.setCupsQid(cupsQid);
			} else if ((tagName.equals("cupsTraceNum"))) {
				String cupsTraceNum = new String(ch, start, length);
				entity.setCupsTraceNum(cupsTraceNum);
			} else if ((tagName.equals("cupsTraceTime"))) {
				String cupsTraceTime = new String(ch, start, length);
				entity.setCupsTraceTime(cupsTraceTime);
			} else if ((tagName.equals("cupsRespCode"))) {
				String cupsRespCode = new String(ch, start, length);
				entity.setCupsRespCode(cupsRespCode);
			} else if ((tagName.equals("respCode"))) {
				String respCode = new String(ch, start, length);
				entity.setRespCode(respCode);
			} else if ((tagName.equals("respDesc"))) {
				String respDesc = new String(ch, start, length);
				entity.setRespDesc(respDesc);
			}
		}
	}

}
