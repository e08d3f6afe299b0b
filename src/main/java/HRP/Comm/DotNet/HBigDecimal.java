/*
 * Static helpers that build a BigDecimal from a decimal string, which throws NumberFormatException
 * when unparsable, or exactly from a long.
 */
package HRP.Comm.DotNet;

import java.math.BigDecimal;

/**
 * description:C# Decimal类型,处理数字的大精度,计算使用BigDecimal
 * @ClassName HBigDecimal
 *
 */
public class HBigDecimal {

    public static BigDecimal Parse(String value) {
        return new BigDecimal(value);
    }

    public static BigDecimal Parse(long value) {
        return BigDecimal.valueOf(value);
    }

    public static void main(String[] args) {
    }

}
