package cn.quavero.gtx.util;

/**
 * 指令打包类
 * <p>
 * 职责：将原始数据按蓝牙协议（帧头 0xAA + 长度 + 命令 + 数据 + 校验和）打包成完整数据帧。
 * <p>
 * 帧结构格式：{@code 0xAA | 长度(2字节, 低字节在前) | 命令字节 | 数据 | 校验字节}，长度为命令字节与数据的总长度
 * <p>
 * 校验规则：所有字节累加和取负保证归零，即 {@code sum(所有字节) + checksum == 0}
 */
public class CommandBuilder {

    /**
     * 将 16 进制字符转换为对应的字节值（0-15）。
     *
     * @param hexChar 十六进制字符（0-9, A-F）
     * @return 对应的字节值，非十六进制字符返回 -1
     */
    private static byte hexCharToByte(char hexChar) {
        // Expects an uppercase digit. Any other character returns -1, which casts to 0xFF.
        return (byte) "0123456789ABCDEF".indexOf(hexChar);
    }

    /**
     * 构建命令字节为 {@code 0x01} 的指令（空数据）。
     *
     * @return 完整的命令数据帧
     */
    public static byte[] buildInitCommand() {
        return buildCommandPacket(new byte[]{1},
                new byte[]{});
    }

    /**
     * 将整型值转换为 2 字节小端序（低字节在前）。
     *
     * @param value 需要转换的整数值
     * @return 2 字节的小端序字节数组
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[2];
        for (int i = 0; i < src.length; i++) {
            // Values above 0xFFFF lose their upper bits. For example, 70000 (0x11170) becomes 70
            // 11.
            src[i] = new Integer(value & 0xff).byteValue();
            value >>= 8;
        }
        return src;
    }

    /**
     * 构建参数设置命令（命令字节 {@code 0x03}）。
     * <p>
     * 根据设置类型选择标签：0 为 {@code 0x02}，1 为 {@code 0x03}，2 为 {@code 0x13}，
     * 4 为 {@code 0x19}（新浓度设置），5 为 {@code 0x1A}；其他类型使用空标签和空值。
     *
     * @param settingType  设置类型
     * @param settingValue 参数值（取低 8 位）
     * @return 对应的参数设置命令数据帧
     */
    public static byte[] buildSettingCommand(int settingType, int settingValue) {
        // An unlisted type such as 3 leaves both arrays empty. The frame is then AA 03 00 03 00 00
        // 50, with no tag byte.
        byte[] command = new byte[0];
        byte[] value = new byte[0];

        if (settingType == 0) {
            command = new byte[]{0x02};
            // Only the low 8 bits are sent, so 300 becomes 0x2C.
            value = new byte[]{(byte) settingValue};
        } else if (settingType == 1) {
            command = new byte[]{0x03};
            value = new byte[]{(byte) settingValue};
        } else if (settingType == 2) {
            command = new byte[]{0x13};
            value = new byte[]{(byte) settingValue};
        } else if (settingType == 4) {
            // 新浓度设置接口
            Logger.info(" 新浓度设置接口  " + settingValue);
            command = new byte[]{0x19};
            value = new byte[]{(byte) settingValue};
        } else if (settingType == 5) {
            command = new byte[]{0x1a};
            value = new byte[]{(byte) settingValue};
        }
        return buildFrame3(command, value);
    }

    /**
     * 将十六进制字符串转换为字节数组。
     * <p>
     * 每两个十六进制字符转换为一个字节，长度为奇数时忽略最后一个字符。
     *
     * @param hexString 十六进制字符串（如 "48656C6C6F"）
     * @return 转换后的字节数组，输入为空或 null 时返回 null
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 构建标识指令（标签 {@code 0x18}，值 0）。
     *
     * @param isFirstRow {@code true} 时构建该指令
     * @return 标识指令，{@code isFirstRow} 为 {@code false} 时返回 null
     */
    public static byte[] buildFlagCommand(boolean isFirstRow) {
        byte[] flagCommand = null;
        if (isFirstRow) {
            // Returns null when false. ByteUtils.concatBytes skips nulls, but this class's
            // concatBytes does not.
            flagCommand = buildRawPacket(new byte[]{0x18}, new byte[]{0});
        }
        return flagCommand;
    }

    public static byte[] buildDataCommand(byte[] data) {
        return buildRawPacket(new byte[]{((byte) 0x0A)}, data);
    }

    /**
     * 构建打印命令。
     * <p>
     * 将多个子指令按顺序合并，包含：
     * <ol>
     *   <li>{@code 0x0D} - 值 0</li>
     *   <li>{@code 0x11} - printerType 非 0 时为 1，否则为 0</li>
     *   <li>{@code 0x10} - thermalPrinter 非 0 时为 {@code 0x82}，否则为 0</li>
     *   <li>{@code 0x07} - 实际数据</li>
     * </ol>
     *
     * @param data           要打印的实际数据
     * @param printerType    打印机类型
     * @param thermalPrinter 浓度标识
     * @return 合并后的打印指令
     */
    public static byte[] buildPrintCommand(byte[] data, int printerType, int thermalPrinter) {
        // Sub-commands are concatenated in this order. Each takes the form tag, 2-byte length,
        // value; for example 0D 01 00 00.
        byte[] commandOne = buildRawPacket(new byte[]{((byte) 0x0D)}, new byte[]{0});
        byte[] commandTwo;
        byte[] commandThree;
        if (printerType != 0) {
            commandTwo = buildRawPacket(new byte[]{((byte) 0x11)}, new byte[]{(byte) 0x01});
        } else {
            commandTwo = buildRawPacket(new byte[]{((byte) 0x11)}, new byte[]{(byte) 0x00});
        }
        if (thermalPrinter != 0) {
            commandThree = buildRawPacket(new byte[]{((byte) 0x10)}, new byte[]{(byte) 0x82});
        } else {
            commandThree = buildRawPacket(new byte[]{((byte) 0x10)}, new byte[]{(byte) 0x00});
        }
        byte[] commandFour = buildRawPacket(new byte[]{((byte) 0x07)}, data);
        return ByteUtils.concatBytes(commandOne, commandTwo, commandThree, commandFour);
    }

    /**
     * 构建长度前缀字节数组。
     * <p>
     * 计算参数 a 和 b 的长度之和，转换为 2 字节小端序字节数组。
     * 用于数据帧中的长度字段。
     *
     * @param a 第一个字节数组
     * @param b 第二个字节数组
     * @return 2 字节的长度前缀
     */
    public static byte[] buildLengthPrefix(byte[] a, byte[] b) {
        // The length counts only the command and payload, not the head or checksum. Totals above
        // 0xFFFF are truncated by intToBytes.
        int aLen = a.length;
        int bLen = b.length;
        int allLen = aLen + bLen;
        return ByteUtils.intToBytes(allLen);
    }

    /**
     * 构建命令字节为 {@code 0x04} 的数据帧（三参数版本）。
     * <p>
     * 将三段数据拼接（跳过 null）后打包成完整数据帧。
     *
     * @param argCmd 第一段数据
     * @param argOne 第二段数据
     * @param data   第三段数据
     * @return 完整的命令数据帧
     */
    public static byte[] buildFramedCommand(byte[] argCmd, byte[] argOne, byte[] data) {
        return buildCommandPacket(new byte[]{((byte) 0x04)}, ByteUtils.concatBytes(argCmd, argOne, data));
    }

    /**
     * 计算数据帧的校验和。
     * <p>
     * 累加四段字节数组的所有字节，取负值保证总和归零。
     * 校验规则：{@code sum(所有字节) + checksum == 0}。
     *
     * @param frameHead 第一段字节数组（通常为帧头 0xAA）
     * @param length    第二段字节数组（通常为长度字节）
     * @param command   第三段字节数组（通常为命令字节）
     * @param payload   第四段字节数组（通常为数据载荷）
     * @return 校验和字节，已取负值处理
     */
    public static byte[] computeChecksum(byte[] frameHead, byte[] length, byte[] command, byte[] payload) {
        byte sum = 0x00;
        for (byte b : frameHead) {
            // This parses as (sum + b) & 0xFF, so the sum wraps at 8 bits.
            sum = (byte) (sum + b & 0xFF);
        }
        for (byte b : length) {
            sum = (byte) (sum + b & 0xFF);
        }
        for (byte b : command) {
            sum = (byte) (sum + b & 0xFF);
        }
        for (byte b : payload) {
            sum = (byte) (sum + b & 0xFF);
        }
        // sum is a signed byte, but the cast keeps only the low 8 bits, so the result matches. For
        // example, a sum of 0xAC (-84) gives 0x154, which casts to 0x54.
        byte v = (byte) (0x100 - sum);
        return new byte[]{v};
    }

    /**
     * 拼接多个字节数组为一个字节数组。
     * <p>
     * 按顺序依次拷贝到目标数组，参数不可为 null。
     *
     * @param values 可变长度的字节数组参数
     * @return 拼接后的字节数组
     */
    public static byte[] concatBytes(byte[]... values) {
        int length_byte = 0;
        for (byte[] b : values) {
            length_byte += b.length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (byte[] b : values) {
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }

    /**
     * 构建查询标签纸状态命令。
     * <p>
     * 命令字节：{@code 0x0B}，空数据载荷。
     *
     * @return 标签纸状态查询命令数据帧
     */
    public static byte[] buildQueryLabelCommand() {
        return buildCommandPacket(new byte[]{((byte) 0x0B)}, new byte[]{});
    }

    /**
     * 构建标识指令（标签 {@code 0x17}，值 0）。
     *
     * @param receivedData {@code true} 时构建该指令
     * @return 标识指令，参数为 {@code false} 时返回 null
     */
    public static byte[] buildFlagCommand2(boolean receivedData) {
        byte[] commandOne = null;
        if (receivedData) {
            commandOne = buildRawPacket(new byte[]{((byte) 0x17)}, new byte[]{0});
        }
        return commandOne;
    }

    /**
     * 构建标签为 {@code 0x08} 的指令。
     *
     * @param data 指令数据内容
     * @return 标签 + 长度 + 数据
     */
    public static byte[] buildCommand8(byte[] data) {
        return buildRawPacket(new byte[]{((byte) 0x08)}, data);
    }

    /**
     * 构建命令字节为 {@code 0x03} 的数据帧。
     * <p>
     * 先用 {@link #buildRawPacket(byte[], byte[])} 组成标签 + 长度 + 值，
     * 再用 {@link #buildCommandPacket(byte[], byte[])} 打包成完整数据帧。
     *
     * @param tag   标签字节
     * @param value 值
     * @return 完整的命令数据帧
     */
    public static byte[] buildFrame3(byte[] tag, byte[] value) {
        return buildCommandPacket(new byte[]{((byte) 0x03)},
                buildRawPacket(tag, value));
    }

    /**
     * 构建命令字节为 {@code 0x04} 的数据帧（四参数版本）。
     * <p>
     * 将四段数据拼接（跳过 null）后用 {@link #buildCommandPacket(byte[], byte[])} 打包成完整数据帧。
     *
     * @param lable  第一段数据
     * @param min    第二段数据
     * @param max    第三段数据
     * @param format 第四段数据
     * @return 完整的命令数据帧
     */
    public static byte[] buildFrame4(byte[] lable, byte[] min, byte[] max, byte[] format) {
        return buildCommandPacket(new byte[]{((byte) 0x04)},
                ByteUtils.concatBytes(lable, min, max, format));
    }

    /**
     * 构建标识指令（标签 {@code 0x16}，值 0）。
     *
     * @param pocData4bt {@code true} 时构建该指令
     * @return 标识指令，参数为 {@code false} 时返回 null
     */
    public static byte[] buildFlagCommand3(boolean pocData4bt) {
        byte[] commandOne = null;
        if (pocData4bt) {
            commandOne = buildRawPacket(new byte[]{((byte) 0x16)}, new byte[]{0});
        }
        return commandOne;
    }

    /**
     * 构建包装指令。
     * <p>
     * 拼接标签 {@code 0x0D}（值 {@code 0x02}）与标签 {@code 0x09}（值为 data）两段指令。
     *
     * @param data 标签 {@code 0x09} 的值
     * @return 拼接后的指令
     */
    public static byte[] buildWrappedCommand(byte[] data) {
        byte[] commandOne = buildRawPacket(new byte[]{((byte) 0x0D)}, new byte[]{0x02});
        byte[] commandTwo = buildRawPacket(new byte[]{((byte) 0x09)}, data);
        return ByteUtils.concatBytes(commandOne, commandTwo);
    }

    /**
     * 组成 标签 + 长度(2字节, 低字节在前) + 值。
     */
    public static byte[] buildRawPacket(byte[] fragment, byte[] field) {
        // field must not be null, because its length is read. For example, tag 0x18 with value {0}
        // gives 18 01 00 00.
        return ByteUtils.concatBytes(fragment,
                ByteUtils.intToBytes(field.length), field);
    }

    /**
     * 构建命令字节为 {@code 0x04} 的数据帧。
     * <p>
     * 按 count、flags、serial、body 的顺序拼接（跳过 null）后打包。
     *
     * @param count  第一段数据
     * @param serial 第三段数据
     * @param flags  第二段数据，可为 null
     * @param body   第四段数据
     * @return 完整的命令数据帧
     */
    public static byte[] buildSpacedPacket(byte[] count, byte[] serial, byte[] flags, byte[] body) {
        byte[] cmd = new byte[]{((byte) 0x04)};
        if (flags != null) {
            Logger.info("spase:" + ByteUtils.bytesToHexString(flags));
        }
        // A null flags array is skipped by concatBytes.
        return buildCommandPacket(cmd,
                ByteUtils.concatBytes(count, flags, serial, body));
    }

    /**
     * 打包完整数据帧。
     * <p>
     * 按蓝牙协议格式组装：帧头(0xAA) + 长度(2字节, 命令与数据的总长度) + 命令 + 数据 + 校验和。
     *
     * @param command 命令字节
     * @param payload 数据载荷
     * @return 完整的蓝牙数据帧
     */
    public static byte[] buildCommandPacket(byte[] command, byte[] payload) {
        // For example, buildInitCommand yields AA 01 00 01 54. The length is 1 for the command
        // byte alone, and the bytes sum to 0x100.
        byte[] frameHead = new byte[]{((byte) 0xAA)};// 起首字节
        byte[] length = CommandBuilder.buildLengthPrefix(command, payload);// 长度
        byte[] data = ByteUtils.concatBytes(frameHead, length, command, payload,
                CommandBuilder.computeChecksum(frameHead, length, command, payload));
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
        }
        return data;
    }
}
