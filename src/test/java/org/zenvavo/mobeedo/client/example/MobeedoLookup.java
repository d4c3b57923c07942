/*
 * Command-line example that spreads two web-service queries over its threads: calls with an even
 * sequence number ask the InfoArea service for the areas at a position, odd ones ask the POI
 * service for the points in a box. The base class's options are parsed first and then this class's
 * two, each a comma list with a default, and the help lists these two above the base help. Each
 * call gathers its output in a buffer and prints it at once.
 */
package org.zenvavo.mobeedo.client.example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.zenvavo.cli.parser.IACLIParser;
import org.zenvavo.cli.parser.exception.IACLIException;
import org.zenvavo.mobeedo.client.cli.IAAbstractCLIClientMobeedoThreads;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3d;

/**
 * Example of the client library: a command-line tool on the threaded CLI base that asks the
 * Mobeedo web service for the InfoAreas at a position and the POIs in a box, one request per
 * thread (the first thread the InfoAreas, the second the POIs, and so on in turn). README:
 * mvn -q test-compile exec:java -Dexec.mainClass=org.zenvavo.mobeedo.client.example.MobeedoLookup -Dexec.args="..."
 */
public class MobeedoLookup extends IAAbstractCLIClientMobeedoThreads {
	public static final String OPTION_POSITION = "position";
	public static final String OPTION_BOX = "box";

	protected double[] arrayPosition;	///< longitude, latitude
	protected double[] arrayBox;		///< west, east, south, north
	/**
	 * Shared across threads; getAndIncrement gives each call its own number, so the two kinds of
	 * query alternate by call order rather than by thread ID.
	 */
	private final AtomicInteger nRequests = new AtomicInteger();

	public void onParseCLI(String[] arrayArgs) {
		super.onParseCLI(arrayArgs);
		// Absent options fall back to the defaults; numbers() rejects a list with the wrong count.
		arrayPosition = numbers(IACLIParser.getValue(arrayArgs, OPTION_POSITION, String.class, "16.3712,48.2085", null), 2, OPTION_POSITION);
		arrayBox = numbers(IACLIParser.getValue(arrayArgs, OPTION_BOX, String.class, "16.36,16.38,48.20,48.22", null), 4, OPTION_BOX);
	}

	/**
	 * Splits on commas and parses each trimmed part, so "16.36, 16.38,48.20,48.22" gives four
	 * doubles; a count other than nCount raises IACLIException naming the option, while a part
	 * that is no number fails in parseDouble with NumberFormatException.
	 */
	private static double[] numbers(String strValue, int nCount, String strOption) {
		String[] arrayParts = strValue.split(",");
		if (arrayParts.length != nCount) {
			throw new IACLIException("Illegal Value: " + strOption);
		}
		double[] arrayNumbers = new double[nCount];
		for (int i = 0; i < nCount; i++) {
			arrayNumbers[i] = Double.parseDouble(arrayParts[i].trim());
		}
		return arrayNumbers;
	}

	public void onHelp() {
		// Registered before the separator and the base help, so these options show first.
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_POSITION, "lng,lat", "position of the InfoAreas, default=16.3712,48.2085");
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_BOX, "w,e,s,n", "box of the POIs, default=16.36,16.38,48.20,48.22");
		IACLIParser.addHelpSeparator();
		super.onHelp();
	}

	public void onRunThread(long lThreadID) {
		Map<String, Object> mapFilter = new HashMap<String, Object>();
		StringBuilder strOut = new StringBuilder();
		// Counts 0, 2, 4 and so on query InfoAreas and 1, 3, 5 query POIs, whichever thread draws
		// the number.
		if (nRequests.getAndIncrement() % 2 == 0) {
			mapFilter.put("ia.pos3d", new IAPosition3d(arrayPosition[0], arrayPosition[1]));
			for (Map<String, Object> mapArea : iaInfoAreaService.getInfoAreaByFilter(strTicket, mapFilter,
					new String[] {"sys.id", "ia.description", "ia.category"})) {
				strOut.append("InfoArea ").append(mapArea.get("sys.id")).append(": ").append(mapArea.get("ia.description"))
						.append(' ').append(Arrays.toString((String[]) mapArea.get("ia.category"))).append('\n');
			}
		} else {
			// arrayBox holds west, east, south, north, but the constructor takes east, west,
			// north, south, so each pair is swapped: the defaults give (16.38, 16.36, 48.22,
			// 48.20).
			mapFilter.put("ip.box", new IABoundingBox(arrayBox[1], arrayBox[0], arrayBox[3], arrayBox[2]));
			for (Map<String, Object> mapPOI : iaInfoPOIService.getInfoPOIByFilter(strTicket, mapFilter,
					new String[] {"sys.id", "ip.description", "ip.pos"})) {
				// ip.pos is read as an array of positions and only its first element is printed.
				IAIDPositionInterface point = ((IAIDPositionInterface[]) mapPOI.get("ip.pos"))[0];
				strOut.append("POI ").append(mapPOI.get("sys.id")).append(": ").append(mapPOI.get("ip.description"))
						.append(" at ").append(point.getLongitude()).append(',').append(point.getLatitude()).append('\n');
			}
		}
		// One print per call keeps each call's lines together when threads print at once.
		System.out.print(strOut);
	}

	public static void main(String[] args) {
		new MobeedoLookup().startClient(args);
	}
}
