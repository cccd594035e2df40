-- The rules database shipped as res/raw/pathinfo (MyApplication copies it to pathinfo.db on first start).
-- Tables are exactly those DaoMaster.createAllTables makes; user_version is DaoMaster.SCHEMA_VERSION, so
-- DaoMaster.DevOpenHelper opens it as is and keeps the rows. Build the raw file from this one with:
--   mkdir -p src/main/res/raw && rm -f src/main/res/raw/pathinfo && python3 -c "import sqlite3; c = sqlite3.connect('src/main/res/raw/pathinfo'); c.executescript(open('src/main/db/pathinfo.sql', encoding='utf-8').read()); c.close()"
PRAGMA user_version = 1;
BEGIN;
CREATE TABLE "APP_INFO" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"PACKAGE_NAME" TEXT,"APP_NAME" TEXT,"TIME" INTEGER NOT NULL );
CREATE TABLE "CL_CLEAN_ITEM" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"CLEAN_TIME" INTEGER NOT NULL ,"CLEAN_DAY" TEXT,"USER_ID" INTEGER,"EASE_SIZE" INTEGER NOT NULL ,"CAUTIOUS_SIZE" INTEGER NOT NULL ,"CACHE_SIZE" INTEGER NOT NULL ,"REMAIN_SIZE" INTEGER NOT NULL ,"APK_SIZE" INTEGER NOT NULL ,"MEMORY_SIZE" INTEGER NOT NULL ,"ALL_SIZE" INTEGER NOT NULL ,"APP_RULE_ID" TEXT,"FILE_RULE_ID" TEXT,"APP_CLEAN_Q" REAL,"FILE_CLEAN_Q" REAL,"CLEAN_Q" REAL,"UPLOADED" INTEGER NOT NULL ,"CACLED" INTEGER NOT NULL );
CREATE TABLE "CL_CLEAN_QRULE" ("_id" INTEGER PRIMARY KEY ,"ID" TEXT,"RULE_SERIAL_ID" TEXT,"MIN" INTEGER NOT NULL ,"MAX" INTEGER NOT NULL ,"PEER_Q" REAL,"CLEAN_TYPE" TEXT);
CREATE TABLE "CL_CLEAN_SCAN_RULE" ("PATH" TEXT,"PKG" TEXT,"MODE" INTEGER NOT NULL ,"WILL_CLEAN" INTEGER NOT NULL ,"CAREFULLY_CLEAN" INTEGER NOT NULL ,"TITLE_DEFAULT" TEXT,"TITLE_ZH" TEXT,"DELETE" INTEGER NOT NULL );
CREATE TABLE "CL_UPDATE_INFO" ("ITEM" TEXT PRIMARY KEY ,"LAST_UPDATE_TIME" INTEGER NOT NULL );
CREATE TABLE "CL_USER_SUMMARY_INFO" ("USER_ID" INTEGER PRIMARY KEY ,"TOTAL_Q" REAL,"TOTAL_CLEAN_SIZE" INTEGER NOT NULL ,"TOTAL_INVITATION" INTEGER NOT NULL ,"UPDATE_TIME" INTEGER NOT NULL ,"NICK_NAME" TEXT,"AVATAR_URL" TEXT,"RECORDS" INTEGER NOT NULL );

-- Scan rules: pkg in lower case; paths under external storage, each starting with '/', joined by ';';
-- mode as in ScanPathUtils (1 cache, 2 log, 3 ad, -1 image, -2 file, -3 video, -4 voice);
-- willClean 1 lists the item as ease (安心), 0 as cautious (谨慎).
INSERT INTO "CL_CLEAN_SCAN_RULE" ("PATH","PKG","MODE","WILL_CLEAN","CAREFULLY_CLEAN","TITLE_DEFAULT","TITLE_ZH","DELETE") VALUES
('/tencent/MicroMsg/xlog;/tencent/MicroMsg/crash', 'com.tencent.mm', 2, 1, 0, 'WeChat logs', '微信日志', 0),
('/tencent/MicroMsg/Download', 'com.tencent.mm', -2, 0, 1, 'WeChat downloads', '微信下载文件', 0),
('/tencent/MobileQQ/diskcache;/tencent/MobileQQ/thumb', 'com.tencent.mobileqq', 1, 1, 0, 'QQ image cache', 'QQ图片缓存', 0),
('/tencent/QQfile_recv', 'com.tencent.mobileqq', -2, 0, 1, 'QQ received files', 'QQ接收的文件', 0),
('/sina/weibo/.weibo_pic_new;/sina/weibo/.prenew', 'com.sina.weibo', 1, 1, 0, 'Weibo picture cache', '微博图片缓存', 0),
('/sina/weibo/weibo', 'com.sina.weibo', -1, 0, 1, 'Saved Weibo pictures', '保存的微博图片', 0),
('/netease/cloudmusic/Cache', 'com.netease.cloudmusic', 1, 1, 0, 'Music cache', '音乐缓存', 0),
('/netease/cloudmusic/Music', 'com.netease.cloudmusic', -4, 0, 1, 'Downloaded music', '下载的音乐', 0),
('/Android/data/tv.danmaku.bili/download', 'tv.danmaku.bili', -3, 0, 1, 'Offline videos', '离线缓存视频', 0),
('/Android/data/com.ss.android.ugc.aweme/splashCache', 'com.ss.android.ugc.aweme', 3, 1, 0, 'Splash ads', '开屏广告', 0);

-- Q rules: a rule applies when today's cleaned size so far, in KB, is in [MIN, MAX); the coins of a clean
-- are its size in KB times PEER_Q (APP: the cache part, FILE: the rest).
INSERT INTO "CL_CLEAN_QRULE" ("_id","ID","RULE_SERIAL_ID","MIN","MAX","PEER_Q","CLEAN_TYPE") VALUES
(1, '101', 'QR20190501-1', 0, 51200, 0.001, 'APP'),
(2, '102', 'QR20190501-2', 51200, 204800, 0.0005, 'APP'),
(3, '103', 'QR20190501-3', 204800, 2147483647, 0.0001, 'APP'),
(4, '201', 'QR20190501-4', 0, 102400, 0.0005, 'FILE'),
(5, '202', 'QR20190501-5', 102400, 512000, 0.0002, 'FILE'),
(6, '203', 'QR20190501-6', 512000, 2147483647, 0.00005, 'FILE');

-- Versions of the two rule sets, sent to /clean/config/list as ?qRule=..&scanRule=..
INSERT INTO "CL_UPDATE_INFO" ("ITEM","LAST_UPDATE_TIME") VALUES
('qRule', 1556640000000),
('scanRule', 1556640000000);
COMMIT;
