package obnonia.qlmobile.net;

import java.util.ArrayList;

import obnonia.qlmobile.model.StockItem;

// 服务器报来的各项状态（0x91/86），每项一条记录
public class ConnectionState extends ArrayList<StockItem> {
}
