/*
 * Turns text feeds into chart rows: minute lines, ticks grouped into minutes, and K-lines.
 * parseMinutes and parseTicks also track the lowest and highest price seen, then widen that span
 * in adjustRange. Those two bounds are instance state that getMinPrice and getMaxPrice return
 * after a parse. An empty input skips adjustRange and keeps the previous call's bounds.
 * parseKLines does not touch the bounds.
 */
package com.melvirex.yangguangdao.activity.deal;

import android.text.TextUtils;

import com.melvirex.yangguangdao.bean.stock.KLineBean;
import com.melvirex.yangguangdao.bean.stock.NewMinutesBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.markettime.MarketHours;
import com.melvirex.yangguangdao.d.time.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockDataParser {

    /**
     * Written only by parseMinutes, parseTicks and adjustRange; read the getters after one of
     * those parse methods returns.
     */
    private float maxPrice;
    private float minPrice;

    public ArrayList<NewMinutesBean> parseMinutes(String minutesData) {
        ArrayList<NewMinutesBean> minutes = new ArrayList<>();
        if (!TextUtils.isEmpty(minutesData)) {
            // Items are separated by ";" and each is "price,tradingVol,holdingVol"; at most the
            // first 240 are read.
            String[] itemArray = minutesData.split(";");
            int length = itemArray.length;
            if (length > 240) {
                length = 240;
            }
            for (int i = 0; i < length; i++) {
                String[] values = itemArray[i].split(",");
                // Malformed items are skipped but i still advances, so each time slot stays tied
                // to the item's position.
                if (values.length == 3) {
                    String timeSlot = DateUtils.formatTimeSlot(i);
                    float price = Float.parseFloat(values[0]);
                    if (minutes.isEmpty()) {
                        maxPrice = price;
                        minPrice = price;
                    }
                    if (price > maxPrice) {
                        maxPrice = price;
                    }
                    if (price < minPrice) {
                        minPrice = price;
                    }
                    long tradingVol = Long.parseLong(values[1]);
                    long holdingVol = Long.parseLong(values[2]);
                    NewMinutesBean bean = new NewMinutesBean(timeSlot, price, tradingVol, holdingVol);
                    minutes.add(bean);
                }
            }
            adjustRange(minutes);

        }
        return minutes;
    }

    public ArrayList<NewMinutesBean> parseTicks(String tickData) {
        ArrayList<NewMinutesBean> minutes = new ArrayList<>();
        if (!TextUtils.isEmpty(tickData)) {
            // Group 2 holds the time, whose first five characters are kept, group 3 the volume,
            // group 4 the price and group 5 the direction word.
            String timeRegex = "(\\('(.*?')\\, '(\\d*?)'\\, '(.*?)'\\, '(\\w*?)'\\));";
            Pattern pattern = Pattern.compile(timeRegex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(tickData);
            NewMinutesBean currentMinute = null;

            String lastTime = null;
            int count = 0;

            String startTime = MarketHours.getInstance().getMarketStartTime();
            String endTime = MarketHours.getInstance().getMarketEndTime();
            long marketStartTimestamp = toTimestamp(startTime);
            long marketEndTimestamp = toTimestamp(endTime);

            while (matcher.find()) {

                String time = matcher.group(2).substring(0, 5);
                // With 240 minutes built, ticks that still fall in the last minute keep adding
                // volume; the first tick of a new minute stops parsing.
                if (count == 240 && !time.equalsIgnoreCase(lastTime)) {
                    // 已解析满240分钟，跳出循环
                    break;
                }
                long timestamp = toTimestamp(time);
                if (timestamp > marketEndTimestamp) {
                    // 时间在收盘之后，丢弃
                    break;
                }

                int type;
                switch (matcher.group(5)) {
                    // type
                    case "UP":
                        type = 1;
                        break;
                    case "DOWN":
                        type = -1;
                        break;
                    case "EQUAL":
                    default:
                        type = 0;
                        break;
                }
                // price
                float price = NumberFormatUtils.parseFloat(matcher.group(4));
                //tranVol
                long tranVol = NumberFormatUtils.parseLong(matcher.group(3));
                // Signed volume: "UP" adds the volume, "DOWN" subtracts it, and anything else adds
                // 0.
                long holdingVol = tranVol * type;

                // A new minute row starts at the first tick whose minute differs from the previous
                // tick's and is not before market open. Other ticks add their volume to the
                // current row.
                if (!time.equalsIgnoreCase(lastTime) && timestamp >= marketStartTimestamp) {
                    NewMinutesBean minute = new NewMinutesBean(time, price, tranVol, holdingVol);
                    currentMinute = minute;
                    minutes.add(minute);
                    if (count == 0) {
                        maxPrice = price;
                        minPrice = price;
                    }
                    if (price > maxPrice) {
                        maxPrice = price;
                    }
                    if (price < minPrice) {
                        minPrice = price;
                    }
                    count++;
                } else {
                    if (currentMinute != null) {
                        currentMinute.setTradingVol(tranVol + currentMinute.getTradingVol());
                        // Ticks before market open add trading volume to the current row but leave
                        // its signed holding volume unchanged.
                        if (timestamp >= marketStartTimestamp) {
                            currentMinute.setHoldingVol(currentMinute.getHoldingVol() + holdingVol);
                        }
                    }
                }

                lastTime = time;
            }

            // The rows are returned in the opposite order from the one in which the ticks were
            // read.
            Collections.reverse(minutes);

            adjustRange(minutes);
        }

        return minutes;
    }


    private long toTimestamp(String time) {
        // Fixes "HH:mm" to one constant calendar day so times within a day compare as plain
        // timestamps.
        return DateUtils.parseDateTime("2018-04-02 " + time + ":00");
    }

    /**
     * Pads the price bounds so the line does not touch the chart edges. For 60 or more rows it
     * adds 20% of the span on each side. Fewer rows add a step chosen by maxPrice, which is
     * divided down by the span when there are more than 30 rows. Example: 10 rows, max 5, min 4.5
     * gives 0.1 + 0.05 = 0.15, so the bounds become 4.35 and 5.15.
     */
    private void adjustRange(ArrayList<NewMinutesBean> minutes) {
        float factor;
        if (minutes.size() < 60) {
            factor = (maxPrice - minPrice) * 0.2F;
            float range = maxPrice - minPrice;
            int size = minutes.size();
            float temp;
            if (maxPrice < 4) {
                temp = 0.02F;
            } else if (maxPrice < 8) {
                temp = 0.05F;
            } else if (maxPrice < 14) {
                temp = 0.1F;
            } else if (maxPrice < 24) {
                temp = 0.16F;
            } else if (maxPrice < 30) {
                temp = 0.22F;
            } else if (maxPrice < 40) {
                temp = 0.28F;
            } else if (maxPrice < 50) {
                temp = 0.32F;
            } else if (maxPrice < 60) {
                temp = 0.38F;
            } else if (maxPrice < 70) {
                temp = 0.44F;
            } else if (maxPrice < 80) {
                temp = 0.5F;
            } else if (maxPrice < 140) {
                temp = 0.58F;
            } else {
                temp = 0.74F;
            }

            // Example: 40 rows, max 5, span 0.5 gives temp 0.05 / 3.4, about 0.0147.
            if (size > 30) {
                if (range < 0.4) {
                    temp /= 4;
                } else if (range < 0.6) {
                    temp /= 3.4;
                } else if (range < 0.8) {
                    temp /= 3;
                } else if (range < 1.1) {
                    temp /= 2.4;
                } else {
                    temp /= 1.6;
                }
            }

            factor += temp;

        } else {
            factor = (maxPrice - minPrice) * 0.2F;
        }

        minPrice -= factor;
        // Padding never pushes the lower bound below zero.
        if (minPrice < 0) {
            minPrice = 0F;
        }
        maxPrice += factor;

    }

    /**
     * Items are separated by ";" and must have seven comma fields; others are skipped. Fields 1 to
     * 4 and 6 are parsed as floats and field 5 as a whole volume.
     */
    public ArrayList<KLineBean> parseKLines(String kLinesData, int period) {
        ArrayList<KLineBean> kLines = new ArrayList<>();
        if (!TextUtils.isEmpty(kLinesData)) {
            String[] itemList = kLinesData.split(";");
            for (String item : itemList) {
                String[] values = item.split(",");
                if (values.length == 7) {
                    // Drops any fractional part so Long.parseLong accepts it, e.g. "1234.56"
                    // becomes "1234".
                    if (values[5].contains(".")) {
                        values[5] = values[5].substring(0, values[5].indexOf("."));
                    }
                    KLineBean kLine = new KLineBean(values[0], Float.parseFloat(values[1]),
                            Float.parseFloat(values[2]), Float.parseFloat(values[3]),
                            Float.parseFloat(values[4]), Long.parseLong(values[5]), Float.parseFloat(values[6]));
                    // Period 4 labels as month/day and periods 5 and 6 as year/month; other
                    // periods leave simpleTime unset.
                    switch (period) {
                        case 4:
                            kLine.simpleTime = formatShortDate(values[0]);
                            break;
                        case 5:
                        case 6:
                            kLine.simpleTime = formatYearMonth(values[0]);
                            break;
                    }
                    kLines.add(kLine);
                }
            }
        }

        return kLines;
    }

    private String formatShortDate(String dateTime) {
        // Assumes at least eight leading date digits; "12345678" becomes "56/78".
        return dateTime.substring(4, 6) + "/" + dateTime.substring(6, 8);
    }

    private String formatYearMonth(String dateTime) {
        // "12345678" becomes "1234/56".
        return dateTime.substring(0, 4) + "/" + dateTime.substring(4, 6);
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }
}
