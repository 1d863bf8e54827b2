/*
 * Holds an expense report export together with several unrelated static helpers. The export adds
 * up the transactions, writes a spreadsheet into a local file, then copies that file's bytes to a
 * URI the caller chose. The static currencySymbol links the export to its row writers. The other
 * helpers parse audio frame headers, turn a keyset into an info object, build script strings for a
 * web view, and pad an animator set. The instance methods implement callbacks for the declared
 * interfaces, and the class has no instance fields.
 */
package app.export;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.fragment.app.FragmentActivity;

import keys.KeyNames;

import androidx.core.content.ContextCompat;
import core.KeyParameters;

import audio.FrameMath;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.ExportDataCategoryExpense;
import com.jalromex.expensemanager.datalist.AccountTransactionDataList;
import com.google.android.gms.internal.ads.ae0;
import com.google.android.gms.internal.ads.ah0;
import com.google.android.gms.internal.ads.b42;
import com.google.android.gms.internal.ads.c32;
import com.google.android.gms.internal.ads.ea0;
import com.google.android.gms.internal.ads.g12;
import com.google.android.gms.internal.ads.g90;
import com.google.android.gms.internal.ads.ia0;
import com.google.android.gms.internal.ads.ie2;
import com.google.android.gms.internal.ads.ix1;
import com.google.android.gms.internal.ads.je;
import com.google.android.gms.internal.ads.m02;
import com.google.android.gms.internal.ads.ms1;
import com.google.android.gms.internal.ads.nr;
import com.google.android.gms.internal.ads.ov1;
import com.google.android.gms.internal.ads.pv1;
import com.google.android.gms.internal.ads.q20;
import com.google.android.gms.internal.ads.qg1;
import com.google.android.gms.internal.ads.qv1;
import com.google.android.gms.internal.ads.qy1;
import com.google.android.gms.internal.ads.r80;
import com.google.android.gms.internal.ads.sy1;
import com.google.android.gms.internal.ads.t80;
import com.google.android.gms.internal.ads.te1;
import com.google.android.gms.internal.ads.ty1;
import com.google.android.gms.internal.ads.uw1;
import com.google.android.gms.internal.ads.ww1;
import com.google.android.gms.internal.ads.yi0;
import com.google.android.gms.internal.ads.ys1;

import app.data.AppConstants;
import app.data.AppUtils;

import ui.ContentView;

import jxl.WorkbookSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentMap;

import jxl.write.Label;
import jxl.write.WriteException;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.Workbook;

import org.json.JSONException;
import org.json.JSONObject;

import factory.InstanceFactory;

import support.KeysetInfoBuilder;
import support.SignalsInfo;

import logging.AdLog;

/**
 * Has no instance fields, so the static instances below differ only by identity and behave the
 * same in every instance method.
 */
public class ExpenseExporter implements ie2, yi0, te1, ae0, uw1, AppConstants, InstanceFactory
{
	/**
	 * Mutable shared state: exportExpenseReport sets it, and writeTransactionRow and
	 * writeCategoryRows read it, so those writers show whatever value was set last.
	 */
	public static String currencySymbol = "";
	public static final int[] colorAttrs = {16843173, 16843551, 16844359, R.attr.alpha, R.attr.lStar};
	public static final int[] fontProviderAttrs = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
	public static final int[] fontAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
	public static final int[] gradientAttrs = {16843165, 16843166, 16843169, 16843770, 16843771, 16843772, 16843773, 16843780, 16843902, 16843903, 16843904, 16843905};
	public static final int[] gradientStopAttrs = {16843173, 16844052};
	public static final String[] mpegMimeTypes = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
	/**
	 * Indexed by the two-bit sample-rate field; index 3 is rejected before any lookup.
	 */
	public static final int[] sampleRates = {44100, 48000, 32000};
	/**
	 * Each bitrate table is indexed by bitrateIndex - 1, because indexes 0 and 15 are rejected
	 * first, which leaves positions 0 to 13 for the fourteen entries.
	 */
	public static final int[] bitrateTableA = {32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000, 384000, 416000, 448000};
	public static final int[] bitrateTableB = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000, 192000, 224000, 256000};
	public static final int[] bitrateTableC = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 384000};
	public static final int[] bitrateTableD = {32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000};
	public static final int[] bitrateTableE = {8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000};
	public static final ia0 HANDLER_ZERO = new ia0(0);
	public static final r80 CALLBACK_ONE = new r80(1);
	public static final ea0 FUNCTION_ONE = new ea0(1);
	public static final ExpenseExporter DEFAULT = new ExpenseExporter();
	public static final ea0 FUNCTION_TWO = new ea0(2);
	public static final je LISTENER_TWO = new je(2);
	public static final t80 TASK_THREE = new t80(3);
	public static final ExpenseExporter SHARED = new ExpenseExporter();
	public static final ExpenseExporter COMMON = new ExpenseExporter();
	public static final je LISTENER_FOUR = new je(4);
	public static final t80 TASK_FIVE = new t80(5);
	public static final qg1 PROVIDER = new qg1();
	public static final ExpenseExporter PRIMARY = new ExpenseExporter();
	/**
	 * Assigned in the static block below, which runs after the initializers above it in textual
	 * order.
	 */
	public static final ExpenseExporter INSTANCE;

	static
	{
		INSTANCE = new ExpenseExporter();
	}

	/**
	 * Wraps the event in a call to window.AFMA_ReceiveMessage, or to an empty function when that
	 * is undefined, so the script does not fail on pages without the receiver; e.g. name "x" with
	 * data {"a":1} gives (window.AFMA_ReceiveMessage || function() {})('x',{"a":1}); which is
	 * logged and then handed to target.s.
	 */
	public static void dispatchAfmaEvent(nr target, String eventName, JSONObject data)
	{
		String json = data.toString();
		StringBuilder script = new StringBuilder();
		script.append("(window.AFMA_ReceiveMessage || function() {})('");
		script.append(eventName);
		script.append("',");
		script.append(json);
		script.append(");");
		String scriptText = script.toString();
		q20.b("Dispatching AFMA event: ".concat(scriptText));
		target.s(scriptText);
	}

	/**
	 * Maps codes 2 through 8 to names; every other value, including 0, 1 and negatives, falls to
	 * the default name.
	 */
	public static String errorCodeName(int code)
	{
		switch (code) {
			case 2:
				return "CONTEXT_NOT_AN_ACTIVITY";
			case 3:
				return "CONTEXT_NULL";
			case 4:
				return "CCT_NOT_SUPPORTED";
			case 5:
				return "CCT_READY_TO_OPEN";
			case 6:
				return "ACTIVITY_NOT_FOUND";
			case 7:
				return "EMPTY_URL";
			case 8:
				return "UNKNOWN";
			default:
				return "WRONG_EXP_SETUP";
		}
	}

	/**
	 * Writes the double's IEEE bits low byte first into buffer[offset..offset+7], so the buffer
	 * needs at least offset + 8 bytes; e.g. 1.0 has bits 0x3FF0000000000000 and gives 00 00 00 00
	 * 00 00 F0 3F.
	 */
	public static void writeDoubleLE(double value, byte[] buffer, int offset)
	{
		long longBits = Double.doubleToLongBits(value);
		buffer[offset] = (byte) (longBits & 0xFF);
		buffer[offset + 1] = (byte) ((longBits & 0xFF00) >> 8);
		buffer[offset + 2] = (byte) ((longBits & 0xFF0000) >> 16);
		buffer[offset + 3] = (byte) ((longBits & 0xFF000000L) >> 24);
		buffer[offset + 4] = (byte) ((longBits & 0xFF00000000L) >> 32);
		buffer[offset + 5] = (byte) ((longBits & 0xFF0000000000L) >> 40);
		buffer[offset + 6] = (byte) ((longBits & 0xFF000000000000L) >> 48);
		buffer[offset + 7] = (byte) ((longBits & 0xFF00000000000000L) >> 56);
	}

	/**
	 * Copies each key of the keyset into builder entries, then sets the primary id and builds; a
	 * null entries list means the builder was already built, and that is checked before each
	 * change.
	 */
	public static ty1 buildKeysetInfo(g90 keyset)
	{
		KeysetInfoBuilder builder = new KeysetInfoBuilder();
		qy1 annotations = (qy1) keyset.e;
		if((ArrayList) builder.entries == null)
		{
			throw new IllegalStateException("setAnnotations cannot be called after build()");
		}
		builder.annotations = annotations;
		for(List<ys1> keyList : ((ConcurrentMap<?, List<ys1>>) keyset.a).values())
		{
			for(ys1 key : keyList)
			{
				ms1 status;
				// Only status values 3, 4 and 5 are accepted, giving ms1.b, ms1.c and ms1.d; any
				// other value throws.
				switch (key.h - 2)
				{
					default:
						throw new IllegalStateException("Unknown key status");
					case 3:
						status = ms1.d;
						break;
					case 2:
						status = ms1.c;
						break;
					case 1:
						status = ms1.b;
						break;
				}
				String typeUrl = key.f;
				// The prefix is 34 characters long, so
				// "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key" becomes
				// "tink.XChaCha20Poly1305Key"; other URLs are kept whole.
				String keyType = typeUrl.startsWith("type.googleapis.com/google.crypto.") ? typeUrl.substring(34) : typeUrl;
				String prefix = KeyNames.prefixName(key.d);
				int keyId = key.e;
				ArrayList<sy1> entries = (ArrayList<sy1>) builder.entries;
				if(entries == null)
				{
					throw new IllegalStateException("addEntry cannot be called after build()");
				}
				entries.add(new sy1(status, keyId, keyType, prefix));
			}
		}
		ys1 primaryKey = (ys1) keyset.c;
		// With no primary key the builder keeps its default primary id.
		if(primaryKey != null)
		{
			int primaryKeyId = primaryKey.e;
			ArrayList<sy1> entries = (ArrayList<sy1>) builder.entries;
			if(entries == null)
			{
				throw new IllegalStateException("setPrimaryKeyId cannot be called after build()");
			}
			builder.primaryKeyId = primaryKeyId;
		}
		try
		{
			return builder.build();
		}
		catch(GeneralSecurityException e)
		{
			// Wraps the checked build failure so callers need not declare it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decodes a 32-bit frame header and returns its byte length, or -1 when the sync bits,
	 * version, layer, bitrate index or sample-rate index hold a reserved value.
	 */
	public static int getFrameSize(int frameHeader)
	{
		// The mask keeps the top 11 bits, and all of them must be set for a frame sync.
		boolean hasSyncWord = (frameHeader & -2097152) == -2097152;
		if(!hasSyncWord)
		{
			return -1;
		}
		int version = (frameHeader >>> 19) & 3;
		if(version == 1)
		{
			return -1;
		}
		int layer = (frameHeader >>> 17) & 3;
		if(layer == 0)
		{
			return -1;
		}
		int bitrateIndex = (frameHeader >>> 12) & 15;
		if(bitrateIndex != 0 && bitrateIndex != 15)
		{
			int sampleRateIndex = (frameHeader >>> 10) & 3;
			if(sampleRateIndex == 3)
			{
				return -1;
			}
			int sampleRate = sampleRates[sampleRateIndex];
			// Version 2 halves and version 0 quarters the table rate, e.g. 44100 becomes 22050 or
			// 11025.
			if(version == 2)
			{
				sampleRate /= 2;
			}
			else if(version == 0)
			{
				sampleRate /= 4;
			}
			int padding = (frameHeader >>> 9) & 1;
			if(layer == 3)
			{
				int bitrate;
				if(version == 3)
				{
					bitrate = bitrateTableA[bitrateIndex - 1];
				}
				else
				{
					bitrate = bitrateTableB[bitrateIndex - 1];
				}
				// Example: version 3, layer 3, bitrate index 1 (32000), rate index 0 (44100), no
				// padding gives 12*32000/44100 = 8 by integer division, then (8+0)*4 = 32 bytes.
				return (12 * bitrate / sampleRate + padding) * 4;
			}
			else
			{
				int bitrate;
				if(version == 3)
				{
					if(layer == 2)
					{
						bitrate = bitrateTableC[bitrateIndex - 1];
					}
					else
					{
						bitrate = bitrateTableD[bitrateIndex - 1];
					}
				}
				else
				{
					bitrate = bitrateTableE[bitrateIndex - 1];
				}
				if(version == 3)
				{
					return FrameMath.frameLength(bitrate, 144, sampleRate, padding);
				}
				// The layer value picks the first factor here, 72 for layer 1 and 144 otherwise,
				// while the version 3 call above passes 144 in second position.
				return FrameMath.frameLength(layer == 1 ? 72 : 144, bitrate, sampleRate, padding);
			}
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Runs the same header checks as getFrameSize and returns -1 in the same cases, so both agree
	 * on which headers are valid.
	 */
	public static int getSamplesPerFrame(int frameHeader)
	{
		boolean hasSyncWord = (frameHeader & -2097152) == -2097152;
		if(!hasSyncWord)
		{
			return -1;
		}
		int version = (frameHeader >>> 19) & 3;
		if(version == 1)
		{
			return -1;
		}
		int layer = (frameHeader >>> 17) & 3;
		if(layer == 0)
		{
			return -1;
		}
		int bitrateIndex = (frameHeader >>> 12) & 15;
		if(bitrateIndex != 0 && bitrateIndex != 15)
		{
			int sampleRateIndex = (frameHeader >>> 10) & 3;
			// Layer value 3 gives 384, layer 2 gives 1152, and layer 1 gives 1152 for version 3 or
			// 576 for the others.
			return sampleRateIndex == 3 ? -1 : layer == 3 ? 384 : layer == 2 ? 1152 : version == 3 ? 1152 : 576;
		}
		else
		{
			return -1;
		}
	}

	@Override
	public void c(Object adObject)
	{
		// Throws ClassCastException if the object is not an ah0.
		ah0 ad = (ah0) adObject;
		ad.n();
	}

	/**
	 * Returns the local report file on success, or null if writing, opening the URI or copying
	 * fails; a non-numeric amount in the first loop throws NumberFormatException to the caller
	 * because that loop sits outside every try.
	 */
	public static File exportExpenseReport(FragmentActivity activity, ArrayList<AccountTransactionDataList> arrayListExportTranExpenseData, TreeMap<String, ExportDataCategoryExpense> treeMapCategory, TreeMap<String, ExportDataCategoryExpense> treeMapAccount, TreeMap<String, ExportDataCategoryExpense> treeMapLabel, String accountName, String currencyCode, Uri uriFile, String feedExpenseReport)
	{
		currencySymbol = currencyCode;
		File[] availableDirs = ContextCompat.getExternalFilesDirs(activity, null);
		// The report is first written under the first app-specific external files directory, using
		// the given file name.
		File exportFile = new File(availableDirs[0].getPath() + "/" + feedExpenseReport);
		double totalIncome = 0.0;
		double totalExpense = 0.0;
		for(int index = 0; index < arrayListExportTranExpenseData.size(); index++)
		{
			// Type 1 counts as income, and every other type, not just 0, adds to the expense
			// total.
			if(arrayListExportTranExpenseData.get(index).getTransactionType() == 1)
			{
				totalIncome += Double.parseDouble(arrayListExportTranExpenseData.get(index).getAmount());
			}
			else
			{
				totalExpense += Double.parseDouble(arrayListExportTranExpenseData.get(index).getAmount());
			}
		}

		WorkbookSettings workbookSettings = new WorkbookSettings();
		// Sets a fixed English locale on the workbook settings.
		workbookSettings.setLocale(new Locale("en", "EN"));

		try (FileOutputStream reportStream = new FileOutputStream(exportFile))
		{
			WritableWorkbook wb = Workbook.createWorkbook(reportStream, workbookSettings);
			WritableSheet ws = wb.createSheet(activity.getString(R.string.strExpenseRecord), 0);

			try
			{
				//general expense info
				ws.addCell(new Label(0, 0, activity.getString(R.string.strReportFor)));
				ws.addCell(new Label(1, 0, accountName));
				ws.addCell(new Label(0, 2, activity.getString(R.string.strIncome)));
				ws.addCell(new Label(1, 2, currencySymbol + AppUtils.formatAmount(Double.valueOf(totalIncome))));
				ws.addCell(new Label(2, 2, activity.getString(R.string.strExpense)));
				ws.addCell(new Label(3, 2, currencySymbol + AppUtils.formatAmount(Double.valueOf(totalExpense))));

				//account summary header
				ws.addCell(new Label(0, 4, activity.getString(R.string.strAccount)));
				ws.addCell(new Label(1, 4, activity.getString(R.string.strTransactionCount)));
				ws.addCell(new Label(2, 4, activity.getString(R.string.strIncome)));
				ws.addCell(new Label(3, 4, activity.getString(R.string.strExpense)));

				int rowCounter = 5; //account rows start right below the header in row 4
				ExportDataCategoryExpense entry = null;

				//sorted by amount (descending); the category id is added as a fraction to keep keys apart
				TreeMap<Double, String> treeMapKeySort = new TreeMap<>(Collections.reverseOrder());
				for(ExportDataCategoryExpense value : treeMapAccount.values())
				{
					double category_amount = value.getCategoryExpenseAmount();
					int categoryID = value.getCategoryID();
					float tempFloatHelpValue = (float) categoryID / 1000;
					double sortPointer = category_amount;
					sortPointer += Double.valueOf(tempFloatHelpValue);
					treeMapKeySort.put(sortPointer, value.getCategoryName());
				}

				for (String name : treeMapKeySort.values())
				{
					// Entries are looked up again by category name, so a map whose keys differ
					// from the names gives null and the row is skipped without moving the row
					// counter.
					entry = treeMapAccount.get(name);

					if (entry != null)
					{
						// The row writers read currencySymbol, which was set at the top of this
						// method.
						writeCategoryRows(ws, rowCounter, entry, activity);
						rowCounter++;
					}
				}

				//label summary header
				rowCounter++; //blank line
				ws.addCell(new Label(0, rowCounter, activity.getString(R.string.strLabel)));
				ws.addCell(new Label(1, rowCounter, activity.getString(R.string.strTransactionCount)));
				ws.addCell(new Label(2, rowCounter, activity.getString(R.string.strIncome)));
				ws.addCell(new Label(3, rowCounter, activity.getString(R.string.strExpense)));

				rowCounter++;
				// The same sort map is reused for each section, so it must be cleared first or
				// earlier entries would be listed again.
				treeMapKeySort.clear();
				for(ExportDataCategoryExpense value : treeMapLabel.values())
				{
					double category_amount_label = value.getCategoryExpenseAmount();
					int categoryID_label = value.getCategoryID();
					float tempFloatHelpValueLabel = (float) categoryID_label / 1000;
					double sortPointerLabel = category_amount_label;
					sortPointerLabel += Double.valueOf(tempFloatHelpValueLabel);
					treeMapKeySort.put(sortPointerLabel, value.getCategoryName());
				}

				for (String name : treeMapKeySort.values())
				{
					entry = treeMapLabel.get(name);

					if (entry != null)
					{
						writeCategoryRows(ws, rowCounter, entry, activity);
						rowCounter++;
					}
				}

				//category summary header
				rowCounter++; //blank line
				ws.addCell(new Label(0, rowCounter, activity.getString(R.string.strCategory)));
				ws.addCell(new Label(1, rowCounter, activity.getString(R.string.strTransactionCount)));
				ws.addCell(new Label(2, rowCounter, activity.getString(R.string.strIncome)));
				ws.addCell(new Label(3, rowCounter, activity.getString(R.string.strExpense)));

				rowCounter++;
				treeMapKeySort.clear();
				for(ExportDataCategoryExpense value : treeMapCategory.values())
				{
					double category_amount_category = value.getCategoryExpenseAmount();
					int categoryID_category = value.getCategoryID();
					float tempFloatHelpValueCategory = (float) categoryID_category / 1000;
					double sortPointerCategory = category_amount_category;
					sortPointerCategory += Double.valueOf(tempFloatHelpValueCategory);
					treeMapKeySort.put(sortPointerCategory, value.getCategoryName());
				}

				for (String name : treeMapKeySort.values())
				{
					entry = treeMapCategory.get(name);

					if (entry != null)
					{
						writeCategoryRows(ws, rowCounter, entry, activity);
						rowCounter++;
					}
				}

				//transaction details header
				rowCounter += 1; //blank line
				ws.addCell(new Label(0, rowCounter, activity.getString(R.string.strDate)));
				ws.addCell(new Label(1, rowCounter, activity.getString(R.string.strCategory)));
				ws.addCell(new Label(2, rowCounter, activity.getString(R.string.strTransactionType)));
				ws.addCell(new Label(3, rowCounter, activity.getString(R.string.strDescription)));
				ws.addCell(new Label(4, rowCounter, activity.getString(R.string.strLabel)));
				ws.addCell(new Label(5, rowCounter, activity.getString(R.string.strAmount)));
				ws.addCell(new Label(6, rowCounter, activity.getString(R.string.strAccount)));

				rowCounter++;

				// Transactions are written in list order, one row each, below a seven-column
				// header.
				for(int index = 0; index < arrayListExportTranExpenseData.size(); index++)
				{
					writeTransactionRow(ws, rowCounter, arrayListExportTranExpenseData.get(index), activity);
					rowCounter++;
				}
			}
			catch (WriteException e)
			{
				e.printStackTrace();
			}

			// This runs even after a WriteException above, so a partly filled sheet is still
			// written and closed.
			wb.write();
			try
			{
				wb.close();
			}
			catch (WriteException e)
			{
				e.printStackTrace();
			}
		}
		catch(IOException e2)
		{
			e2.printStackTrace();
			return null;
		}

		// The "w" mode opens the chosen URI for writing; if it gives no descriptor, nothing is
		// copied but the local file is still returned.
		try (ParcelFileDescriptor fileDescriptor = activity.getContentResolver().openFileDescriptor(uriFile, "w"))
		{
			if(fileDescriptor != null)
			{
				FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor.getFileDescriptor());

				// The cast assumes the report is under 2 GB; the whole file is held in memory for
				// a single write.
				int fileLength = (int) exportFile.length();	//Make all bytes with same length as file

				byte[] bytesFile = new byte[fileLength];
				//temporary read buffer
				byte[] bytesTempFile = new byte[fileLength];
				try (FileInputStream reportInput = new FileInputStream(exportFile))
				{
					// One read may return fewer bytes than asked, so the loop below keeps reading
					// into the temporary buffer and copies each chunk to the matching tail offset
					// until every byte is in place.
					int readBytes = reportInput.read(bytesFile, 0, bytesFile.length);
					int remaining = bytesFile.length - readBytes;
					if (remaining > 0)
					{
						while (remaining > 0)
						{
							readBytes = reportInput.read(bytesTempFile, 0, remaining);
							System.arraycopy(bytesTempFile, 0, bytesFile, bytesFile.length - remaining, readBytes);
							remaining -= readBytes;
						}
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
				fileOutputStream.write(bytesFile);
				fileOutputStream.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		return exportFile;
	}

	/**
	 * Maps each listed code to a fixed number, with 6 and 18 sharing 768000; unlisted codes such
	 * as 13, 19 or anything below 5 throw IllegalArgumentException.
	 */
	public static int getThresholdForCode(int code)
	{
		switch(code)
		{
			case 5:
			{
				return 80000;
			}
			case 6:
			case 18:
			{
				return 768000;
			}
			case 7:
			{
				return 192000;
			}
			case 8:
			{
				return 2250000;
			}
			case 9:
			{
				return 40000;
			}
			case 10:
			{
				return 100000;
			}
			case 11:
			{
				return 16000;
			}
			case 12:
			{
				return 7000;
			}
			case 14:
			{
				return 3062500;
			}
			case 15:
			{
				return 8000;
			}
			case 16:
			{
				return 256000;
			}
			case 17:
			{
				return 336000;
			}
			case 20:
			{
				return 63750;
			}
			default:
			{
				throw new IllegalArgumentException();
			}
		}
	}

	/**
	 * Accepts only the XChaCha20Poly1305 type URL and checks that the template value parses; the
	 * result is built from the template's variant alone.
	 */
	@Override
	public KeyParameters i(ix1 serialization) throws GeneralSecurityException
	{
		ww1 registry = qv1.a;
		m02 keyTemplate = serialization.b;

		if(!keyTemplate.D().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key"))
		{
			throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters: ".concat(String.valueOf(keyTemplate.D())));
		}

		try
		{
			g12.z(keyTemplate.C(), c32.c);
		}
		catch(b42 e)
		{
			throw new GeneralSecurityException("Parsing XChaCha20Poly1305Parameters failed: ", e);
		}

		ov1 variant = qv1.a(keyTemplate.B());
		return new pv1(variant);
	}

	/**
	 * Adds a 0-to-0 animator at the front of the caller's list, lasting as long as the latest end
	 * time of the others, so the set runs at least that long. Example: 300 ms after a 100 ms
	 * delay, plus 500 ms with no delay, gives 500. An empty list gets a zero-length filler, and
	 * the list grows by one.
	 */
	public static void playTogetherWithDelay(AnimatorSet animatorSet, ArrayList<Animator> animators)
	{
		int size = animators.size();
		long totalDuration = 0;

		for(int i = 0; i < size; i++)
		{
			Animator animator = animators.get(i);
			long delay = animator.getStartDelay();

			totalDuration = Math.max(totalDuration, animator.getDuration() + delay);
		}

		ValueAnimator value = ValueAnimator.ofInt(0, 0);
		value.setDuration(totalDuration);
		animators.add(0, value);
		animatorSet.playTogether(animators);
	}

	/**
	 * Writes seven cells for one transaction in the detail column order.
	 */
	public static void writeTransactionRow(WritableSheet ws, int rowCounter, AccountTransactionDataList expenseData, FragmentActivity activity) throws WriteException
	{
		String entryType = activity.getString(R.string.strExpense);
		if(expenseData.getTransactionType() == 1)
		{
			entryType = activity.getString(R.string.strIncome);
		}

		ws.addCell(new Label(0, rowCounter, expenseData.getDateInDisplayFormat()));
		ws.addCell(new Label(1, rowCounter, expenseData.getCategoryName()));
		ws.addCell(new Label(2, rowCounter, entryType));
		ws.addCell(new Label(3, rowCounter, expenseData.getDescription()));
		ws.addCell(new Label(4, rowCounter, expenseData.getLabel()));
		// The amount is parsed as a float here, while the totals above were summed as doubles.
		float amount = Float.parseFloat(expenseData.getAmount());
		// Only type 0 gets a leading minus, e.g. "12.5" with symbol "$" gives "-$" plus the
		// formatted 12.5; a type other than 0 or 1 is labelled as an expense but shows no minus.
		if(expenseData.getTransactionType() == 0)
		{
			ws.addCell(new Label(5, rowCounter, "-" + currencySymbol + AppUtils.formatAmount(amount)));
		}
		else
		{
			ws.addCell(new Label(5, rowCounter, currencySymbol + AppUtils.formatAmount(amount)));
		}

		ws.addCell(new Label(6, rowCounter, expenseData.getAccountName()));
	}

	/**
	 * Writes one summary row: name, count with a singular or plural word, then the income and
	 * expense amounts with the currency symbol.
	 */
	public static void writeCategoryRows(WritableSheet ws, int rowCounter, ExportDataCategoryExpense expenseData, FragmentActivity activity) throws WriteException
	{
		ws.addCell(new Label(0, rowCounter, expenseData.getCategoryName()));
		if(expenseData.getTransactionCount() == 1)
		{
			// If the count is a floating value, the replace turns "3.0" into "3"; only a count of
			// exactly 1 uses the singular word.
			ws.addCell(new Label(1, rowCounter, String.valueOf(expenseData.getTransactionCount()).replace(".0", "") + " " + activity.getString(R.string.strTransaction)));
		}
		else
		{
			ws.addCell(new Label(1, rowCounter, String.valueOf(expenseData.getTransactionCount()).replace(".0", "") + " " + activity.getString(R.string.strTransactions)));
		}
		ws.addCell(new Label(2, rowCounter, currencySymbol + AppUtils.formatAmount(expenseData.getCategoryIncomeAmount())));
		ws.addCell(new Label(3, rowCounter, currencySymbol + AppUtils.formatAmount(expenseData.getCategoryExpenseAmount())));
	}

	@Override
	public SignalsInfo a_7()
	{
		return null;
	}

	/**
	 * Logs the signals pretty-printed with an indent of 2 and returns the same object; a
	 * non-JSONObject argument throws ClassCastException.
	 */
	@Override
	public Object c_4(Object signals) throws JSONException
	{
		JSONObject json_signals = (JSONObject) signals;
		AdLog.debug("GMS AdRequest Signals: ");
		AdLog.debug(json_signals.toString(2));

		return json_signals;
	}

	/**
	 * Reads bytes 10 and 11 as a little-endian 16-bit value, so the array needs at least 12 bytes.
	 * The value is scaled by 1e9 / 48000, e.g. 312 gives 6500000. The result is returned as three
	 * chunks: the input array, that number and a fixed 80000000, each number as 8 bytes in native
	 * byte order.
	 */
	public static ArrayList buildWaveHeaderChunks(byte[] bArr)
	{
		int sampleRate = ((bArr[10] & 0xFF)) | ((bArr[11] & 0xFF) << 8);
		long audioDurationUs = (sampleRate * 1000000000L) / 48000;

		ArrayList chunks = new ArrayList<byte[]>(3);
		chunks.add(bArr);
		chunks.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(audioDurationUs).array());
		chunks.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array());

		return chunks;
	}

	public static void callJavascript(nr webView, String methodName, String argStr)
	{
		// Builds "name(args);" with the arguments as given, e.g. ("f", "1,2") gives "f(1,2);".
		webView.s(methodName + "(" + argStr + ");");
	}

	public void setDimensions(float p_calculTopOffset, float p_calculBottomOffset, ContentView p_content_view)
	{
		throw null;
	}

	/**
	 * The low two bits of the first byte give the frame count: 0 means 1, 1 or 2 mean 2, and 3
	 * takes the count from the low six bits of the second byte. Size codes 16 and up give 2500
	 * shifted by the low two bits. Codes 12 to 15 give 10000 or 20000, and codes below 12 give
	 * 10000, 20000, 40000 or 60000. Example: byte 0xF8 is 1 frame with code 31, giving 2500 << 3 =
	 * 20000.
	 */
	public static long getPacketDuration(byte headerByte, byte secondByte)
	{
		int config = (int) headerByte & 0xff;
		int frameCountCode = config & 3;
		int frameCount = frameCountCode != 0 ? (frameCountCode != 1 && frameCountCode != 2 ? secondByte & 63 : 2) : 1;
		int frameSizeIndex = config >> 3;
		int frameSizeCode = frameSizeIndex & 3;
		if(frameSizeIndex >= 16)
		{
			return (long) frameCount * (long) (2500 << frameSizeCode);
		}
		else if(frameSizeIndex >= 12)
		{
			return (long) frameCount * (long) (10000 << (frameSizeCode & 1));
		}
		else
		{
			return frameSizeCode == 3 ? (long) frameCount * 60000L : (long) frameCount * (long) (10000 << frameSizeCode);
		}
	}

	@Override
	public Object newList()
	{
		return new ArrayList<>();
	}

	public ExpenseExporter()
	{
	}

	public ExpenseExporter(int variant)
	{
	}

}
