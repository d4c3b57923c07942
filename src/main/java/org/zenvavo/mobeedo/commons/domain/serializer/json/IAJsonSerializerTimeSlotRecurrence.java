/*
 * Serializes time slots, with or without a recurrence rule, to JSON and reads them back as
 * IATimeSlotRecurrence. marshalObject writes from and to as quoted strings, and invalid slots
 * become {}. Six numeric recurrence fields are added only for recurrence objects whose recurrence
 * is non-zero. unmarshalObject takes a JSON string or JSONObject and restores from and to from
 * either strings or numbers. When the recurrence key is present, it applies all six recurrence
 * values in one setRecurrence call. Every failure while reading is wrapped in
 * IAUnmarshalException.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlot;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlotInterface;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlotRecurrence;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlotRecurrenceInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Holds no state of its own beyond the key constants. Keys are marshalled in the order from, to,
 * recurrence, time, duration, p1, p2, p3.
 */
public class IAJsonSerializerTimeSlotRecurrence extends IAAbstractSerializer {

    public final static String KEY_FROM = "from";
    public final static String KEY_TO = "to";
    public final static String KEY_RECURRENCE = "recurrence";
    public final static String KEY_TIME = "time";
    public final static String KEY_DURATION = "duration";
    public final static String KEY_P1 = "p1";
    public final static String KEY_P2 = "p2";
    public final static String KEY_P3 = "p3";

    public IAJsonSerializerTimeSlotRecurrence() {

        // Plain time slots are listed alongside recurrences, since both are marshalled through
        // IATimeSlotInterface and read back as the recurrence type.
        arrayClasses = new Class[]{IATimeSlotRecurrence.class, IATimeSlotRecurrenceInterface.class, IATimeSlot.class, IATimeSlotInterface.class};
    }

	public String marshalObject(Object oData) throws NullPointerException {

        // Every handled object must implement IATimeSlotInterface; the recurrence fields are
        // reached by a second, optional cast further down.
        IATimeSlotInterface iaTimeSlot = (IATimeSlotInterface) oData;

        if (!iaTimeSlot.isValid()) {

            // An invalid slot writes no keys at all, so its recurrence is dropped too, and reading
            // {} back gives an IATimeSlotRecurrence with nothing set.
            return "{}";

        }
        StringBuilder strBuffer = new StringBuilder(nBufferSize);

        strBuffer.append("{\"");
        strBuffer.append(KEY_FROM);
        strBuffer.append("\":\"");
        // A slot from 100 to 200 with recurrence 0 gives {"from":"100","to":"200"}. The closing
        // quote after to is appended on its own because more keys may follow.
        strBuffer.append(iaTimeSlot.getFrom());
        strBuffer.append("\",\"");
        strBuffer.append(KEY_TO);
        strBuffer.append("\":\"");
        strBuffer.append(iaTimeSlot.getTo());
        strBuffer.append('"');
        if (oData instanceof IATimeSlotRecurrenceInterface) {

            // recurrence 0 means no recurrence, so the recurrence fields are skipped
            if (((IATimeSlotRecurrenceInterface) oData).getRecurrence() != 0) {

                IATimeSlotRecurrenceInterface iaRecurrence = (IATimeSlotRecurrenceInterface) oData;

                // Recurrence values are written unquoted. p1, p2 and p3 carry the recur day,
                // weekday and month in that order, matching the argument order setRecurrence
                // receives when reading.
                strBuffer.append(",\"");
                strBuffer.append(KEY_RECURRENCE);
                strBuffer.append("\":");
                strBuffer.append(iaRecurrence.getRecurrence());
                strBuffer.append(",\"");
                strBuffer.append(KEY_TIME);
                strBuffer.append("\":");
                strBuffer.append(iaRecurrence.getTime());
                strBuffer.append(",\"");
                strBuffer.append(KEY_DURATION);
                strBuffer.append("\":");
                strBuffer.append(iaRecurrence.getDuration());
                strBuffer.append(",\"");
                strBuffer.append(KEY_P1);
                strBuffer.append("\":");
                strBuffer.append(iaRecurrence.getRecurDay());
                strBuffer.append(",\"");
                strBuffer.append(KEY_P2);
                strBuffer.append("\":");
                strBuffer.append(iaRecurrence.getRecurWeekday());
                strBuffer.append(",\"");
                strBuffer.append(KEY_P3);
                strBuffer.append("\":");
                strBuffer.append(iaRecurrence.getRecurMonth());
            }
        }

        strBuffer.append('}');

        return strBuffer.toString();
    }

	public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {

        JSONObject jsonObject;
        IATimeSlotRecurrence iaRecurrence;
        Object oValue;

        try {

            if (oData instanceof String) {

                jsonObject = new JSONObject((String) oData);

            } else {

                jsonObject = (JSONObject) oData;
            }
            iaRecurrence = new IATimeSlotRecurrence();
            // in case recurrence is none (0), we will not serialize everything else
            // so using iaTimeSlot.isValid() is not working, we need to check if from and to has been serialized
            if (jsonObject.has(KEY_FROM)) {

                oValue = jsonObject.get(KEY_FROM);
                // A string is parsed with Long.valueOf and a number is cut to a long, so "100" and
                // 100 both give 100, while 100.7 gives 100.
                if (oValue.getClass() == String.class) {

                    iaRecurrence.setFrom(Long.valueOf((String) oValue));

                } else {

                    iaRecurrence.setFrom(((Number) oValue).longValue());
                }
            }
            if (jsonObject.has(KEY_TO)) {

                oValue = jsonObject.get(KEY_TO);
                if (oValue.getClass() == String.class) {

                    iaRecurrence.setTo(Long.valueOf((String) oValue));

                } else {

                    iaRecurrence.setTo(((Number) oValue).longValue());
                }
            }
            if (jsonObject.has(KEY_RECURRENCE)) {

                // Once recurrence is present, time, duration, p1, p2 and p3 must be present too.
                // getInt throws JSONException for any missing or non-numeric one, and the catch
                // wraps it. All six arguments are evaluated before the call, so a partial
                // recurrence is never applied.
                iaRecurrence.setRecurrence(jsonObject.getInt(KEY_RECURRENCE), jsonObject.getInt(KEY_TIME), jsonObject.getInt(KEY_DURATION), jsonObject.getInt(KEY_P1), jsonObject.getInt(KEY_P2), jsonObject.getInt(KEY_P3));
            }

        } catch (Exception e) {

            throw new IAUnmarshalException("Invalid data.", e);
        }

        return iaRecurrence;
    }

}
