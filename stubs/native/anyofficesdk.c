/*
 * Stand-in for the SDK's native library libanyofficesdk, which can't be had. Local work is done
 * for real: the environment (user and work path), the log file with its level filter, the secure
 * file store under the work path (files stored encrypted, read back plain), EncryptTool's
 * reversible cipher, the clipboard store and the network status with its change callback. The
 * gateway, its MDM policy, the whitelist, the app store and the VPN tunnel are plain stand-ins:
 * the policy answers defaults and the secure transfer the login asked for, nothing is
 * whitelisted, the update check answers no update and the tunnel reports online.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define PKG(cls, name) Java_com_huawei_anyoffice_sdk_##cls##_##name

#define INIT_OK 0
#define ERR_PARAM 1
#define ERR_WORKPATH 2
#define ERR_NOT_INIT 3

#define NET_OFFLINE 0
#define NET_ONLINE 1
#define NET_NONE 999

#define MAX_HANDLES 64
#define HEADER_LEN 12

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *vm;
static char work_path[1024];
static char user_name[256];
static int inited;
static uint64_t steady_key = 0x5f3759df2545f491ULL;

/* ---------- helpers ---------- */

static char *dup_string(JNIEnv *env, jstring s)
{
	if (s == NULL)
		return NULL;
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static uint64_t mix(uint64_t x)
{
	x += 0x9e3779b97f4a7c15ULL;
	x = (x ^ (x >> 30)) * 0xbf58476d1ce4e5b9ULL;
	x = (x ^ (x >> 27)) * 0x94d049bb133111ebULL;
	return x ^ (x >> 31);
}

static uint64_t hash_text(const char *s, uint64_t h)
{
	while (s && *s)
		h = (h ^ (unsigned char)*s++) * 0x100000001b3ULL;
	return h;
}

/* XORs the bytes with the keystream of (key, nonce) from the given offset on: its own inverse. */
static void crypt_bytes(unsigned char *data, size_t len, uint64_t nonce, uint64_t offset)
{
	for (size_t i = 0; i < len; i++, offset++)
		data[i] ^= (unsigned char)(mix(steady_key ^ nonce ^ ((offset >> 3) * 0x2545f4914f6cdd1dULL)) >> ((offset & 7) * 8));
}

static uint64_t new_nonce(void)
{
	static uint64_t counter;
	struct timespec ts;
	clock_gettime(CLOCK_REALTIME, &ts);
	return mix((uint64_t)ts.tv_nsec ^ ((uint64_t)ts.tv_sec << 20) ^ ++counter);
}

static void put64(unsigned char *p, uint64_t v)
{
	for (int i = 0; i < 8; i++)
		p[i] = (unsigned char)(v >> (56 - 8 * i));
}

static uint64_t get64(const unsigned char *p)
{
	uint64_t v = 0;
	for (int i = 0; i < 8; i++)
		v = (v << 8) | p[i];
	return v;
}

/* A name is taken relative to the work path unless it is absolute. */
static void resolve(const char *name, char *out, size_t size)
{
	if (name[0] == '/' || work_path[0] == 0)
		snprintf(out, size, "%s", name);
	else
		snprintf(out, size, "%s/%s", work_path, name);
}

/* resolve for a Java string; 0 when it is null. */
static int resolve_string(JNIEnv *env, jstring name, char *out, size_t size)
{
	char *n = dup_string(env, name);
	if (n == NULL)
		return 0;
	resolve(n, out, size);
	free(n);
	return 1;
}

static int mkdirs(const char *path)
{
	char tmp[1024];
	snprintf(tmp, sizeof tmp, "%s", path);
	for (char *p = tmp + 1; *p; p++) {
		if (*p == '/') {
			*p = 0;
			if (mkdir(tmp, 0700) != 0 && errno != EEXIST)
				return -1;
			*p = '/';
		}
	}
	return (mkdir(tmp, 0700) == 0 || errno == EEXIST) ? 0 : -1;
}

/* ---------- SDKContext ---------- */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
	vm = jvm;
	return JNI_VERSION_1_6;
}

static void set_net_status(int status, int error);

JNIEXPORT jstring JNICALL PKG(SDKContext, nativeGetVersion)(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "AnyOffice SDK 2.0 (stand-in)");
}

JNIEXPORT jint JNICALL PKG(SDKContext, nativeInitEnv)(JNIEnv *env, jclass cls, jstring user, jstring path)
{
	char *p = dup_string(env, path);
	if (p == NULL || p[0] == 0) {
		free(p);
		return ERR_PARAM;
	}
	if (mkdirs(p) != 0) {
		free(p);
		return ERR_WORKPATH;
	}
	char *u = dup_string(env, user);
	pthread_mutex_lock(&lock);
	snprintf(work_path, sizeof work_path, "%s", p);
	snprintf(user_name, sizeof user_name, "%s", u ? u : "");
	inited = 1;
	pthread_mutex_unlock(&lock);
	free(p);
	free(u);
	set_net_status(NET_ONLINE, 0);
	return INIT_OK;
}

static void forget_login(void);
static void forget_everything(void);

JNIEXPORT jint JNICALL PKG(SDKContext, nativeResetEnv)(JNIEnv *env, jclass cls)
{
	if (!inited)
		return ERR_NOT_INIT;
	user_name[0] = 0;
	forget_login();
	return INIT_OK;
}

static void close_all(void);

JNIEXPORT jint JNICALL PKG(SDKContext, nativeCleanEnv)(JNIEnv *env, jclass cls)
{
	if (!inited)
		return ERR_NOT_INIT;
	close_all();
	pthread_mutex_lock(&lock);
	forget_everything();
	inited = 0;
	work_path[0] = 0;
	user_name[0] = 0;
	pthread_mutex_unlock(&lock);
	set_net_status(NET_OFFLINE, 0);
	return INIT_OK;
}

/* ---------- log.Log ---------- */

static FILE *log_file;
static int log_level;

JNIEXPORT jboolean JNICALL Java_com_huawei_anyoffice_sdk_log_Log_nativeInit(JNIEnv *env, jclass cls, jstring path, jint level)
{
	char *p = dup_string(env, path);
	if (p == NULL || p[0] == 0) {
		free(p);
		return JNI_FALSE;
	}
	char file[1100];
	struct stat st;
	if (stat(p, &st) == 0 && S_ISDIR(st.st_mode))
		snprintf(file, sizeof file, "%s/anyofficesdk.log", p);
	else
		snprintf(file, sizeof file, "%s", p);
	free(p);
	FILE *f = fopen(file, "a");
	if (f == NULL)
		return JNI_FALSE;
	pthread_mutex_lock(&lock);
	if (log_file)
		fclose(log_file);
	log_file = f;
	log_level = level;
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

/* Writes the line when its type is within the level set at init: 1 error .. 4 debug. */
JNIEXPORT jint JNICALL Java_com_huawei_anyoffice_sdk_log_Log_writeLogToFile(JNIEnv *env, jclass cls, jint type, jstring tag, jstring msg)
{
	static const char *names[] = { "?", "ERROR", "WARN", "INFO", "DEBUG" };
	if (log_file == NULL)
		return 1;
	if (type > log_level)
		return 0;
	char *t = dup_string(env, tag), *m = dup_string(env, msg);
	time_t now = time(NULL);
	char stamp[32];
	strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", localtime(&now));
	pthread_mutex_lock(&lock);
	fprintf(log_file, "%s [%s] %s: %s\n", stamp, type >= 1 && type <= 4 ? names[type] : names[0], t, m);
	fflush(log_file);
	pthread_mutex_unlock(&lock);
	free(t);
	free(m);
	return 0;
}

/* ---------- sandbox.FileSecurity: the secure file store ---------- */

typedef struct {
	FILE *fp;
	uint64_t nonce;
	uint64_t pos;
} SecFile;

static SecFile files[MAX_HANDLES];
static DIR *dirs[MAX_HANDLES];

static void close_all(void)
{
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_HANDLES; i++) {
		if (files[i].fp)
			fclose(files[i].fp);
		files[i].fp = NULL;
		if (dirs[i])
			closedir(dirs[i]);
		dirs[i] = NULL;
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL PKG(sandbox_FileSecurity, nativeInitEnv)(JNIEnv *env, jclass cls, jstring path)
{
	char *p = dup_string(env, path);
	if (p && p[0] && mkdirs(p) == 0)
		snprintf(work_path, sizeof work_path, "%s", p);
	free(p);
}

JNIEXPORT void JNICALL PKG(sandbox_FileSecurity, nativeSetSteadyKey)(JNIEnv *env, jclass cls, jstring appId, jstring deviceId)
{
	char *a = dup_string(env, appId), *d = dup_string(env, deviceId);
	steady_key = mix(hash_text(d, hash_text(a, 0xcbf29ce484222325ULL)));
	free(a);
	free(d);
}

JNIEXPORT jstring JNICALL PKG(sandbox_FileSecurity, nativeGetWorkPath)(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, work_path);
}

JNIEXPORT jboolean JNICALL PKG(sandbox_FileSecurity, nativeIsExist)(JNIEnv *env, jobject self, jstring name)
{
	char path[1100];
	struct stat st;
	return resolve_string(env, name, path, sizeof path) && stat(path, &st) == 0;
}

/* True for the work path and anything under it: that is where files are kept encrypted. */
JNIEXPORT jboolean JNICALL PKG(sandbox_FileSecurity, nativeIsEncFolder)(JNIEnv *env, jobject self, jstring name)
{
	char path[1100];
	if (work_path[0] == 0 || !resolve_string(env, name, path, sizeof path))
		return JNI_FALSE;
	size_t len = strlen(work_path);
	return strncmp(path, work_path, len) == 0 && (path[len] == 0 || path[len] == '/');
}

/* Modes as fopen's: "r" reads, "w"/"w+" start a new encrypted file, "a" appends; "+" also allows the other direction. */
JNIEXPORT jint JNICALL PKG(sandbox_FileSecurity, nativeOpenFile)(JNIEnv *env, jobject self, jstring name, jstring mode)
{
	char *n = dup_string(env, name), *m = dup_string(env, mode), path[1100];
	int fd = -1;
	if (n == NULL || m == NULL)
		goto out;
	resolve(n, path, sizeof path);
	unsigned char header[HEADER_LEN];
	FILE *fp = NULL;
	uint64_t nonce = 0, pos = 0;
	if (m[0] == 'r' || m[0] == 'a') {
		fp = fopen(path, "r+b");
		if (fp == NULL && m[0] == 'r' && strchr(m, '+') == NULL)
			fp = fopen(path, "rb");
		if (fp != NULL) {
			if (fread(header, 1, HEADER_LEN, fp) != HEADER_LEN || memcmp(header, "SEC1", 4) != 0) {
				fclose(fp);
				goto out;
			}
			nonce = get64(header + 4);
			if (m[0] == 'a') {
				fseek(fp, 0, SEEK_END);
				pos = (uint64_t)ftell(fp) - HEADER_LEN;
			}
		} else if (m[0] == 'r') {
			goto out;
		}
	}
	if (fp == NULL) {
		fp = fopen(path, "w+b");
		if (fp == NULL)
			goto out;
		nonce = new_nonce();
		memcpy(header, "SEC1", 4);
		put64(header + 4, nonce);
		fwrite(header, 1, HEADER_LEN, fp);
	}
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_HANDLES; i++) {
		if (files[i].fp == NULL) {
			files[i].fp = fp;
			files[i].nonce = nonce;
			files[i].pos = pos;
			fd = i + 1;
			break;
		}
	}
	pthread_mutex_unlock(&lock);
	if (fd < 0)
		fclose(fp);
out:
	free(n);
	free(m);
	return fd;
}

/* The plain length: the stored length less the header, or -1 when it is not a store file. */
JNIEXPORT jint JNICALL PKG(sandbox_FileSecurity, nativeGetFileLength)(JNIEnv *env, jobject self, jstring name)
{
	char path[1100];
	if (!resolve_string(env, name, path, sizeof path))
		return -1;
	FILE *fp = fopen(path, "rb");
	if (fp == NULL)
		return -1;
	unsigned char header[HEADER_LEN];
	int ok = fread(header, 1, HEADER_LEN, fp) == HEADER_LEN && memcmp(header, "SEC1", 4) == 0;
	fseek(fp, 0, SEEK_END);
	long size = ftell(fp);
	fclose(fp);
	return ok ? (jint)(size - HEADER_LEN) : -1;
}

static SecFile *file_of(jint fd)
{
	return fd >= 1 && fd <= MAX_HANDLES && files[fd - 1].fp ? &files[fd - 1] : NULL;
}

JNIEXPORT jint JNICALL PKG(sandbox_FileSecurity, nativeReadFile)(JNIEnv *env, jobject self, jbyteArray buffer, jint fd)
{
	SecFile *f = file_of(fd);
	if (f == NULL || buffer == NULL)
		return -1;
	jsize len = (*env)->GetArrayLength(env, buffer);
	unsigned char *data = malloc(len > 0 ? len : 1);
	fseek(f->fp, (long)(HEADER_LEN + f->pos), SEEK_SET);
	size_t got = fread(data, 1, len, f->fp);
	crypt_bytes(data, got, f->nonce, f->pos);
	f->pos += got;
	(*env)->SetByteArrayRegion(env, buffer, 0, (jsize)got, (jbyte *)data);
	free(data);
	return (jint)got;
}

JNIEXPORT jint JNICALL PKG(sandbox_FileSecurity, nativeWriteFile)(JNIEnv *env, jobject self, jbyteArray buffer, jint fd)
{
	SecFile *f = file_of(fd);
	if (f == NULL || buffer == NULL)
		return -1;
	jsize len = (*env)->GetArrayLength(env, buffer);
	unsigned char *data = malloc(len > 0 ? len : 1);
	(*env)->GetByteArrayRegion(env, buffer, 0, len, (jbyte *)data);
	crypt_bytes(data, len, f->nonce, f->pos);
	fseek(f->fp, (long)(HEADER_LEN + f->pos), SEEK_SET);
	size_t put = fwrite(data, 1, len, f->fp);
	fflush(f->fp);
	f->pos += put;
	free(data);
	return (jint)put;
}

JNIEXPORT void JNICALL PKG(sandbox_FileSecurity, nativeCloseFile)(JNIEnv *env, jobject self, jint fd)
{
	SecFile *f = file_of(fd);
	if (f != NULL) {
		fclose(f->fp);
		f->fp = NULL;
	}
}

JNIEXPORT jint JNICALL PKG(sandbox_FileSecurity, nativeOpenDir)(JNIEnv *env, jobject self, jstring name)
{
	char path[1100];
	if (!resolve_string(env, name, path, sizeof path))
		return -1;
	DIR *d = opendir(path);
	if (d == NULL)
		return -1;
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_HANDLES; i++) {
		if (dirs[i] == NULL) {
			dirs[i] = d;
			pthread_mutex_unlock(&lock);
			return i + 1;
		}
	}
	pthread_mutex_unlock(&lock);
	closedir(d);
	return -1;
}

/* Fills DirInfo with the next entry's name and type (1 for a directory, 0 for a file). */
JNIEXPORT jboolean JNICALL PKG(sandbox_FileSecurity, nativeReadDir)(JNIEnv *env, jobject self, jobject info, jint fd)
{
	if (fd < 1 || fd > MAX_HANDLES || dirs[fd - 1] == NULL || info == NULL)
		return JNI_FALSE;
	struct dirent *e;
	do {
		e = readdir(dirs[fd - 1]);
	} while (e && (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0));
	if (e == NULL)
		return JNI_FALSE;
	jclass cls = (*env)->GetObjectClass(env, info);
	(*env)->SetObjectField(env, info, (*env)->GetFieldID(env, cls, "DirName", "Ljava/lang/String;"),
			(*env)->NewStringUTF(env, e->d_name));
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, cls, "type", "I"), e->d_type == DT_DIR ? 1 : 0);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL PKG(sandbox_FileSecurity, nativeCloseDir)(JNIEnv *env, jobject self, jint fd)
{
	if (fd >= 1 && fd <= MAX_HANDLES && dirs[fd - 1]) {
		closedir(dirs[fd - 1]);
		dirs[fd - 1] = NULL;
	}
}

JNIEXPORT jboolean JNICALL PKG(sandbox_FileSecurity, nativeCreateDir)(JNIEnv *env, jobject self, jstring name)
{
	char path[1100];
	return resolve_string(env, name, path, sizeof path) && mkdirs(path) == 0;
}

static int remove_tree(const char *path)
{
	struct stat st;
	if (lstat(path, &st) != 0)
		return -1;
	if (S_ISDIR(st.st_mode)) {
		DIR *d = opendir(path);
		struct dirent *e;
		while (d && (e = readdir(d)) != NULL) {
			if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0)
				continue;
			char child[1100];
			snprintf(child, sizeof child, "%s/%s", path, e->d_name);
			remove_tree(child);
		}
		if (d)
			closedir(d);
	}
	return remove(path);
}

JNIEXPORT jboolean JNICALL PKG(sandbox_FileSecurity, nativeRemove)(JNIEnv *env, jobject self, jstring name)
{
	char path[1100];
	return resolve_string(env, name, path, sizeof path) && remove_tree(path) == 0;
}

JNIEXPORT jboolean JNICALL PKG(sandbox_FileSecurity, nativeRenameDir)(JNIEnv *env, jobject self, jstring from, jstring to)
{
	char pa[1100], pb[1100];
	return resolve_string(env, from, pa, sizeof pa) && resolve_string(env, to, pb, sizeof pb) && rename(pa, pb) == 0;
}

/* ---------- sandbox.EncryptTool: length, nonce, then the text enciphered, padded to 16 ---------- */

JNIEXPORT jlong JNICALL PKG(sandbox_EncryptTool, nativeGetEncryptLen)(JNIEnv *env, jclass cls, jlong textLen)
{
	return textLen <= 0 ? 0 : (textLen + HEADER_LEN + 15) / 16 * 16;
}

JNIEXPORT jboolean JNICALL PKG(sandbox_EncryptTool, nativeEncrypt)(JNIEnv *env, jclass cls, jstring text, jbyteArray out)
{
	if (text == NULL || out == NULL)
		return JNI_FALSE;
	/* the same bytes Java measured: String.getBytes() */
	jclass string = (*env)->GetObjectClass(env, text);
	jbyteArray bytes = (jbyteArray)(*env)->CallObjectMethod(env, text, (*env)->GetMethodID(env, string, "getBytes", "()[B"));
	jsize len = (*env)->GetArrayLength(env, bytes);
	jsize outLen = (*env)->GetArrayLength(env, out);
	if (outLen < len + HEADER_LEN)
		return JNI_FALSE;
	unsigned char *data = calloc(outLen, 1);
	uint64_t nonce = new_nonce();
	data[0] = (unsigned char)(len >> 24);
	data[1] = (unsigned char)(len >> 16);
	data[2] = (unsigned char)(len >> 8);
	data[3] = (unsigned char)len;
	put64(data + 4, nonce);
	(*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *)data + HEADER_LEN);
	crypt_bytes(data + HEADER_LEN, len, nonce, 0);
	(*env)->SetByteArrayRegion(env, out, 0, outLen, (jbyte *)data);
	free(data);
	return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL PKG(sandbox_EncryptTool, nativeDecrypt)(JNIEnv *env, jclass cls, jbyteArray in)
{
	if (in == NULL)
		return NULL;
	jsize inLen = (*env)->GetArrayLength(env, in);
	if (inLen < HEADER_LEN)
		return NULL;
	unsigned char *data = malloc(inLen);
	(*env)->GetByteArrayRegion(env, in, 0, inLen, (jbyte *)data);
	uint32_t len = ((uint32_t)data[0] << 24) | (data[1] << 16) | (data[2] << 8) | data[3];
	jbyteArray result = NULL;
	if (len <= (uint32_t)(inLen - HEADER_LEN)) {
		crypt_bytes(data + HEADER_LEN, len, get64(data + 4), 0);
		result = (*env)->NewByteArray(env, (jsize)len);
		(*env)->SetByteArrayRegion(env, result, 0, (jsize)len, (jbyte *)data + HEADER_LEN);
	}
	free(data);
	return result;
}

/* ---------- sandbox.SDKClipboard ---------- */

static char *clip_text;

JNIEXPORT void JNICALL PKG(sandbox_SDKClipboard, nativeSetText)(JNIEnv *env, jobject self, jstring value)
{
	char *v = dup_string(env, value);
	pthread_mutex_lock(&lock);
	free(clip_text);
	clip_text = v;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL PKG(sandbox_SDKClipboard, nativeGetText)(JNIEnv *env, jobject self)
{
	return clip_text ? (*env)->NewStringUTF(env, clip_text) : NULL;
}

JNIEXPORT jboolean JNICALL PKG(sandbox_SDKClipboard, nativeHasText)(JNIEnv *env, jobject self)
{
	return clip_text != NULL && clip_text[0] != 0;
}

/* ---------- SDKPolicy: the secure transfer the signed-in user's policy keeps, else defaults ---------- */

static int secure_transfer(void);

JNIEXPORT jboolean JNICALL PKG(SDKPolicy, nativeUsel4vpn)(JNIEnv *env, jobject self) { return secure_transfer(); }
JNIEXPORT jboolean JNICALL PKG(SDKPolicy, nativeEnableDataIsolation)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL PKG(SDKPolicy, nativeBlockPopupWindow)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL PKG(SDKPolicy, nativeEnableLocation)(JNIEnv *env, jobject self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PKG(SDKPolicy, nativeReduceFlow)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL PKG(SDKPolicy, nativeClearPassWord)(JNIEnv *env, jobject self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PKG(SDKPolicy, nativeClearCookie)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jint JNICALL PKG(SDKPolicy, nativeGetDefaultEncoding)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL PKG(SDKPolicy, nativeGetDefaultZoom)(JNIEnv *env, jobject self) { return 0; }

/* ---------- web.WebViewBridge: no whitelist arrives from the gateway ---------- */

JNIEXPORT jboolean JNICALL PKG(web_WebViewBridge, native_1in_1whitelist)(JNIEnv *env, jobject self, jstring url)
{
	return JNI_FALSE;
}

/* ---------- app.AppManager: the app store stand-in has no update ---------- */

JNIEXPORT jstring JNICALL PKG(app_AppManager, nativeCheckUpdateWithAppid)(JNIEnv *env, jclass cls, jstring appid, jstring token, jint datacenter)
{
	return (*env)->NewStringUTF(env, "{\"canUpdate\":0,\"items\":[]}");
}

/* ---------- network: the tunnel status and its change callback ---------- */

static int net_status = NET_OFFLINE;
static int system_network = 0;
static jobject net_manager;

static void set_net_status(int status, int error)
{
	pthread_mutex_lock(&lock);
	int old = net_status;
	net_status = status;
	jobject manager = net_manager;
	pthread_mutex_unlock(&lock);
	if (old == status || manager == NULL)
		return;
	JNIEnv *env;
	int attached = 0;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) {
		(*vm)->AttachCurrentThread(vm, (void **)&env, NULL);
		attached = 1;
	}
	jclass cls = (*env)->GetObjectClass(env, manager);
	jmethodID notify = (*env)->GetMethodID(env, cls, "procNetChangeNotify", "(III)Z");
	(*env)->CallBooleanMethod(env, manager, notify, old, status, error);
	if (attached)
		(*vm)->DetachCurrentThread(vm);
}

/* The tunnel comes up whenever the SDK is initialised and the device has a network. */
static void reconnect(void)
{
	if (inited && system_network != NET_NONE)
		set_net_status(NET_ONLINE, 0);
}

JNIEXPORT jint JNICALL PKG(network_NetStatusManager, nativeGetNetStatus)(JNIEnv *env, jobject self)
{
	return net_status;
}

JNIEXPORT void JNICALL PKG(network_NetStatusManager, nativeSetNetChangeCallback)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	if (net_manager)
		(*env)->DeleteGlobalRef(env, net_manager);
	net_manager = (*env)->NewGlobalRef(env, self);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL PKG(network_NetStatusManager, nativeTunnelReconnectIfUnavailable)(JNIEnv *env, jobject self)
{
	reconnect();
}

JNIEXPORT void JNICALL PKG(network_ScreenOnReceiver, nativeForceTunnelReconnect)(JNIEnv *env, jobject self)
{
	reconnect();
}

/* The device's network: 0 wifi, 1 mobile, 999 none. Losing it takes the tunnel offline. */
JNIEXPORT jint JNICALL PKG(network_NetStatusUtils, nativeSetNetStatus)(JNIEnv *env, jclass cls, jint status, jstring ssid)
{
	system_network = status;
	if (status == NET_NONE)
		set_net_status(NET_OFFLINE, 0);
	else
		reconnect();
	return 0;
}

/* ---------- login.LoginAgent: the gateway sign-in stand-in ---------- */

#define LOGIN(name) Java_com_huawei_anyoffice_sdk_login_LoginAgent_##name
#define PARAM "Lcom/huawei/anyoffice/sdk/login/LoginParam;"
#define NO_GATEWAY_CONFIG (-3007)
#define NO_USER_CONFIG (-3006)
#define APP_AUTH_FAILED (-1002)
#define EMPTY_USER (-8)
#define EMPTY_PASSWORD (-9)

static struct {
	int stored, logged_in, app_authenticated, auto_login, secure_transfer;
	char internet_host[256], intranet_host[256], domain[128], user[128], password[128], sso_token[64];
	int internet_port, intranet_port;
} login;

static int secure_transfer(void)
{
	return login.logged_in && login.secure_transfer;
}

static void forget_everything(void)
{
	memset(&login, 0, sizeof login);
}

static void forget_login(void)
{
	login.logged_in = 0;
	login.app_authenticated = 0;
	login.secure_transfer = 0;
	login.sso_token[0] = 0;
}

static void copy_field(JNIEnv *env, jobject obj, const char *name, char *out, size_t size)
{
	jstring value = (jstring)(*env)->GetObjectField(env, obj,
			(*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "Ljava/lang/String;"));
	char *text = dup_string(env, value);
	snprintf(out, size, "%s", text ? text : "");
	free(text);
}

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	return (*env)->CallObjectMethod(env, obj, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig));
}

/* An InetSocketAddress's host and port, or "" and 0 for null. */
static void read_address(JNIEnv *env, jobject address, char *host, size_t size, int *port)
{
	host[0] = 0;
	*port = 0;
	if (address == NULL)
		return;
	char *h = dup_string(env, (jstring)call(env, address, "getHostString", "()Ljava/lang/String;"));
	snprintf(host, size, "%s", h ? h : "");
	free(h);
	*port = (*env)->CallIntMethod(env, address, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, address), "getPort", "()I"));
}

static jobject new_address(JNIEnv *env, const char *host, int port)
{
	if (host[0] == 0)
		return NULL;
	jclass cls = (*env)->FindClass(env, "java/net/InetSocketAddress");
	return (*env)->CallStaticObjectMethod(env, cls,
			(*env)->GetStaticMethodID(env, cls, "createUnresolved", "(Ljava/lang/String;I)Ljava/net/InetSocketAddress;"),
			(*env)->NewStringUTF(env, host), port);
}

static void set_string(JNIEnv *env, jobject obj, const char *name, const char *value)
{
	(*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "Ljava/lang/String;"),
			(*env)->NewStringUTF(env, value));
}

/* A LoginParam inner object (UserInfo or SSOInfo), which needs its enclosing LoginParam. */
static jobject new_inner(JNIEnv *env, const char *cls_name)
{
	jclass param_cls = (*env)->FindClass(env, "com/huawei/anyoffice/sdk/login/LoginParam");
	jobject param = (*env)->NewObject(env, param_cls, (*env)->GetMethodID(env, param_cls, "<init>", "()V"));
	jclass cls = (*env)->FindClass(env, cls_name);
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(" PARAM ")V"), param);
}

static jobject user_info(JNIEnv *env)
{
	jobject info = new_inner(env, "com/huawei/anyoffice/sdk/login/LoginParam$UserInfo");
	set_string(env, info, "domain", login.domain);
	set_string(env, info, "userName", login.user);
	set_string(env, info, "password", login.password);
	return info;
}

static void throw_new(JNIEnv *env, const char *cls)
{
	(*env)->ThrowNew(env, (*env)->FindClass(env, cls), "not authenticated");
}

/* Signs in with the user and addresses the parameters carry: a non-empty user name and password succeed. */
JNIEXPORT jint JNICALL LOGIN(nativeDoGatewayAuthentication)(JNIEnv *env, jobject self, jint type, jobject param)
{
	char internet[256], intranet[256], domain[128] = "", user[128] = "", password[128] = "";
	int internet_port, intranet_port;
	read_address(env, call(env, param, "getInternetAddress", "()Ljava/net/InetSocketAddress;"), internet, sizeof internet, &internet_port);
	read_address(env, call(env, param, "getIntranetAddress", "()Ljava/net/InetSocketAddress;"), intranet, sizeof intranet, &intranet_port);
	jobject info = call(env, param, "getUserInfo", "()Lcom/huawei/anyoffice/sdk/login/LoginParam$UserInfo;");
	if (info != NULL) {
		copy_field(env, info, "domain", domain, sizeof domain);
		copy_field(env, info, "userName", user, sizeof user);
		copy_field(env, info, "password", password, sizeof password);
	}
	if (internet[0] == 0 && intranet[0] == 0)
		return NO_GATEWAY_CONFIG;
	if (user[0] == 0 && password[0] == 0)
		return NO_USER_CONFIG;
	if (user[0] == 0)
		return EMPTY_USER;
	if (password[0] == 0)
		return EMPTY_PASSWORD;
	jobject auto_type = call(env, param, "getAutoLoginType", "()Lcom/huawei/anyoffice/sdk/login/LoginParam$AutoLoginType;");
	int auto_login = (*env)->CallIntMethod(env, auto_type, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, auto_type), "getType", "()I"));
	pthread_mutex_lock(&lock);
	snprintf(login.internet_host, sizeof login.internet_host, "%s", internet);
	snprintf(login.intranet_host, sizeof login.intranet_host, "%s", intranet);
	login.internet_port = internet_port;
	login.intranet_port = intranet_port;
	snprintf(login.domain, sizeof login.domain, "%s", domain);
	snprintf(login.user, sizeof login.user, "%s", user);
	snprintf(login.password, sizeof login.password, "%s", password);
	if (auto_login != 999)
		login.auto_login = auto_login;
	else if (!login.stored)
		login.auto_login = 0;
	snprintf(login.sso_token, sizeof login.sso_token, "SSO-%016llx", (unsigned long long)mix(hash_text(user, new_nonce())));
	login.stored = 1;
	login.logged_in = 1;
	login.secure_transfer = 0;
	snprintf(user_name, sizeof user_name, "%s", user);
	pthread_mutex_unlock(&lock);
	return 0;
}

/* The parameters of the last sign-in, or null when there was none. */
JNIEXPORT jobject JNICALL LOGIN(nativeGetLoginParam)(JNIEnv *env, jobject self)
{
	if (!login.stored)
		return NULL;
	jclass cls = (*env)->FindClass(env, "com/huawei/anyoffice/sdk/login/LoginParam");
	jobject param = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	(*env)->CallVoidMethod(env, param, (*env)->GetMethodID(env, cls, "setInternetAddress", "(Ljava/net/InetSocketAddress;)V"),
			new_address(env, login.internet_host, login.internet_port));
	(*env)->CallVoidMethod(env, param, (*env)->GetMethodID(env, cls, "setIntranetAddress", "(Ljava/net/InetSocketAddress;)V"),
			new_address(env, login.intranet_host, login.intranet_port));
	jobject info = user_info(env);
	(*env)->SetObjectField(env, param, (*env)->GetFieldID(env, cls, "userInfo", "Lcom/huawei/anyoffice/sdk/login/LoginParam$UserInfo;"), info);
	jclass auto_cls = (*env)->FindClass(env, "com/huawei/anyoffice/sdk/login/LoginParam$AutoLoginType");
	jobject auto_type = (*env)->GetStaticObjectField(env, auto_cls, (*env)->GetStaticFieldID(env, auto_cls,
			login.auto_login == 1 ? "auto_login_enable" : "auto_login_disable", "Lcom/huawei/anyoffice/sdk/login/LoginParam$AutoLoginType;"));
	(*env)->CallVoidMethod(env, param, (*env)->GetMethodID(env, cls, "setAutoLoginType", "(Lcom/huawei/anyoffice/sdk/login/LoginParam$AutoLoginType;)V"), auto_type);
	return param;
}

JNIEXPORT jobject JNICALL LOGIN(nativeGetUserInfo)(JNIEnv *env, jobject self)
{
	return login.logged_in ? user_info(env) : NULL;
}

JNIEXPORT jobject JNICALL LOGIN(nativeGetSSOInfo)(JNIEnv *env, jobject self)
{
	if (!login.logged_in || login.sso_token[0] == 0) {
		throw_new(env, "com/huawei/anyoffice/sdk/exception/AppNotAuthenticatedException");
		return NULL;
	}
	jobject info = new_inner(env, "com/huawei/anyoffice/sdk/login/LoginParam$SSOInfo");
	set_string(env, info, "ssoToken", login.sso_token);
	return info;
}

/* No MDM policy server: the default policy for a signed-in user, which keeps the secure transfer asked for. */
JNIEXPORT jstring JNICALL LOGIN(nativeGetAppPolicy)(JNIEnv *env, jobject self, jboolean secure)
{
	if (!login.logged_in) {
		throw_new(env, "com/huawei/anyoffice/sdk/exception/UserNotAuthenticatedException");
		return NULL;
	}
	login.secure_transfer = secure;
	char policy[256];
	snprintf(policy, sizeof policy, "{\"user\":\"%s\",\"secureTransfer\":%s,\"policy\":\"default\"}", login.user, secure ? "true" : "false");
	return (*env)->NewStringUTF(env, policy);
}

/* No certificate is ever given to the stand-in. */
JNIEXPORT jbyteArray JNICALL LOGIN(nativeGetCertificate)(JNIEnv *env, jobject self, jstring user)
{
	return NULL;
}

JNIEXPORT jstring JNICALL LOGIN(nativeGetP12Password)(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL LOGIN(nativeGetEmailAddress)(JNIEnv *env, jobject self)
{
	if (!login.logged_in)
		return NULL;
	char email[512];
	snprintf(email, sizeof email, "%s@%s", login.user, login.internet_host[0] ? login.internet_host : login.intranet_host[0] ? login.intranet_host : "localhost");
	return (*env)->NewStringUTF(env, email);
}

JNIEXPORT jint JNICALL LOGIN(nativeDoAppAuthenticationWithoutParam)(JNIEnv *env, jobject self)
{
	login.app_authenticated = login.logged_in;
	return login.app_authenticated ? 0 : APP_AUTH_FAILED;
}

JNIEXPORT jint JNICALL LOGIN(nativeDoAppAuthentication)(JNIEnv *env, jobject self, jstring internetHost, jint internetPort, jstring intranetHost, jint intranetPort)
{
	login.app_authenticated = login.logged_in && (internetHost != NULL || intranetHost != NULL);
	return login.app_authenticated ? 0 : APP_AUTH_FAILED;
}

/* Signs the user in locally, with no gateway and so no SSO token. */
JNIEXPORT jint JNICALL LOGIN(nativeLoginWithoutGatewayAuthentication)(JNIEnv *env, jobject self, jstring userName)
{
	char *u = dup_string(env, userName);
	if (u == NULL || u[0] == 0) {
		free(u);
		return EMPTY_USER;
	}
	pthread_mutex_lock(&lock);
	snprintf(login.user, sizeof login.user, "%s", u);
	login.domain[0] = 0;
	login.password[0] = 0;
	login.sso_token[0] = 0;
	login.logged_in = 1;
	login.secure_transfer = 0;
	snprintf(user_name, sizeof user_name, "%s", u);
	pthread_mutex_unlock(&lock);
	free(u);
	return 0;
}
