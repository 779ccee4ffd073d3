/*
 * Worker for one import. It SAX-parses the data file, with ClockXmlHandler passing items to
 * ImportParseListener, then applies fixups chosen by the file's version, commits the clock
 * repository and sends the result. A parse failure sends an error but does not stop the later
 * steps, so a listener can receive onError followed by onFinished.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.database.patch.ClockLabelResolver;
import com.torvonix.android.zdclock.logic.xml.ClockXmlHandler;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.util.LogUtil;

import java.io.File;
import java.io.FileReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

final class ImportThread extends Thread {

	final BackupManagerImpl owner;
	
	ImportThread(BackupManagerImpl owner) {
		this.owner = owner;
	}
	
	/**
	 * Written by ImportParseListener on this same thread during parsing and read once parsing is
	 * over.
	 */
	protected boolean hasRecurring;
	
	@Override
	public final void run() {
		ImportParseListener listener = new ImportParseListener(this);
		ClockXmlHandler xmlHandler = new ClockXmlHandler(listener);
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			File file = new File(BackupManagerImpl.getDataFilePath());
			FileReader reader = new FileReader(file);
			
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// the backup file needs no external entities; parsers that cannot switch them off still import
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			xmlReader.setContentHandler(xmlHandler);
			
			xmlReader.parse(new InputSource(reader));
		} catch (Exception e) {
			LogUtil.logException("import xml file exception", e);
			owner.sendError(e);
		}
		
		// When the handler reports a version of zero or less, every clock from listOverdueClocks
		// gets a label recomputed by ClockLabelResolver from its template id.
		if (xmlHandler.getVersion() <= 0) {
			final List<AlarmClock> clockList = owner.clockRepo.listOverdueClocks();
			
			if (clockList != null && !clockList.isEmpty()) {
				for (AlarmClock clock : clockList) {
					int templateId = clock.getTemplateId();
					String label = ClockLabelResolver.resolveLabel(owner.context, 
							DaoFactory.createClockDao(owner.context).getDatabase(),
							clock, templateId);
					owner.clockRepo.updateLabel(clock.getId(), label);
				}
				
				owner.clockRepo.commit();
			}
		}
		
		// Files below version 2 trigger clear2 on the clock DAO; files from ExportCallback write 2
		// and skip it.
		if (xmlHandler.getVersion() < 2) {
			DaoFactory.createClockDao(owner.context).clear2();
		}
		
		// Commits even after a parse error, so any clocks scheduled before the failure are kept.
		owner.clockRepo.commit();
		
		owner.sendResult(hasRecurring);
	}
}
