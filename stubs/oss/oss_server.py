#!/usr/bin/env python3
"""Stand-in for Aliyun OSS, for local runs and tests of HRP (OSSUtil / OSSBean / SourceFilter).

A small OSS-compatible HTTP server (Python 3 standard library only) that answers the requests the
Aliyun SDK (com.aliyun.openservices:aliyun-openservices 1.2.3) sends for the calls the project makes:
object put / get / head / delete / copy (x-oss-copy-source), list objects (prefix, marker, max-keys,
delimiter), bucket create / delete and ACL (?acl). Any Authorization header is accepted (no signature check).

Start:
    python3 stubs/oss/oss_server.py [--dir FOLDER] [--port 9700] [--bucket hrp]
    (or env OSS_STUB_DIR, OSS_STUB_PORT, OSS_STUB_BUCKET); FOLDER defaults to target/oss-data.
    It listens on 127.0.0.1 and logs each request to stderr.

Endpoint: use http://127.0.0.1:9700. With a host name other than *.aliyuncs.com or *localhost the SDK
sends requests "CNAME style" (host unchanged, path = /key, bucket nowhere in the request), so every
request then goes to the --bucket bucket, which is created at start. With endpoint http://localhost:9700
the SDK uses host <bucket>.localhost, which is honoured here when that name resolves to 127.0.0.1.

Layout: FOLDER/<bucket>/<key> holds the bytes; FOLDER/.meta/<bucket>/<key>.json the ETag and stored
headers; FOLDER/.meta/<bucket>.acl the bucket ACL.
"""
import argparse, email.utils, hashlib, json, os, re, shutil, threading, time, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit
from xml.sax.saxutils import escape

KEPT = ("Content-Type", "Cache-Control", "Content-Disposition", "Content-Encoding", "Expires")
LOCK = threading.Lock()
ROOT = DEFAULT_BUCKET = None


class OSSError(Exception):
	def __init__(self, status, code, message):
		super().__init__(message)
		self.status, self.code, self.message = status, code, message


def iso(t):
	return time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime(t))


def bucket_dir(b):
	return os.path.join(ROOT, b)


def data_path(b, key):
	return os.path.join(ROOT, b, *key.split("/"))


def meta_path(b, key):
	return os.path.join(ROOT, ".meta", b, *key.split("/")) + ".json"


def acl_path(b):
	return os.path.join(ROOT, ".meta", b + ".acl")


def check_name(b, key=None):
	if not re.fullmatch(r"[a-z0-9][a-z0-9-]{1,61}[a-z0-9]", b or ""):
		raise OSSError(400, "InvalidBucketName", "The specified bucket is not valid.")
	if key is not None and any(s in ("", ".", "..") for s in key.split("/")):
		raise OSSError(400, "InvalidObjectName", "The specified object is not valid.")


def need_bucket(b, key=None):
	check_name(b, key)
	if not os.path.isdir(bucket_dir(b)):
		raise OSSError(404, "NoSuchBucket", "The specified bucket does not exist.")


def all_keys(b):
	top = bucket_dir(b)
	for d, _, files in os.walk(top):
		for f in files:
			yield os.path.relpath(os.path.join(d, f), top).replace(os.sep, "/")


def read_meta(b, key):
	if not os.path.isfile(data_path(b, key)):
		raise OSSError(404, "NoSuchKey", "The specified key does not exist.")
	with open(meta_path(b, key), encoding="utf-8") as f:
		return json.load(f)


def write_object(b, key, data, headers):
	for p in (data_path(b, key), meta_path(b, key)):
		os.makedirs(os.path.dirname(p), exist_ok=True)
	with open(data_path(b, key), "wb") as f:
		f.write(data)
	meta = {"etag": hashlib.md5(data).hexdigest().upper(), "headers": headers}
	with open(meta_path(b, key), "w", encoding="utf-8") as f:
		json.dump(meta, f)
	return meta


def delete_object(b, key):
	for p, top in ((data_path(b, key), bucket_dir(b)), (meta_path(b, key), os.path.join(ROOT, ".meta", b))):
		if os.path.isfile(p):
			os.remove(p)
			d = os.path.dirname(p)
			while d != top and not os.listdir(d):
				os.rmdir(d)
				d = os.path.dirname(d)


def create_bucket(b, acl):
	check_name(b)
	os.makedirs(bucket_dir(b), exist_ok=True)
	os.makedirs(os.path.join(ROOT, ".meta", b), exist_ok=True)
	if acl or not os.path.isfile(acl_path(b)):
		with open(acl_path(b), "w") as f:
			f.write(acl or "private")


def list_xml(b, q):
	prefix, marker, delim = q.get("prefix", ""), q.get("marker", ""), q.get("delimiter", "")
	max_keys = min(int(q.get("max-keys", "100")), 1000)
	contents, prefixes, truncated, next_marker = [], [], False, ""
	for k in sorted(all_keys(b)):
		if not k.startswith(prefix) or k <= marker or (delim and marker.endswith(delim) and k.startswith(marker)):
			continue
		i = k.find(delim, len(prefix)) if delim else -1
		cp = k[:i + len(delim)] if i >= 0 else None
		if cp is not None and prefixes and prefixes[-1] == cp:
			continue
		if len(contents) + len(prefixes) >= max_keys:
			truncated = True
			break
		if cp is not None:
			prefixes.append(cp)
		else:
			contents.append(k)
		next_marker = cp or k
	x = ["<ListBucketResult><Name>%s</Name><Prefix>%s</Prefix><Marker>%s</Marker><MaxKeys>%d</MaxKeys>"
		 "<Delimiter>%s</Delimiter><IsTruncated>%s</IsTruncated>"
		 % (b, escape(prefix), escape(marker), max_keys, escape(delim), str(truncated).lower())]
	if truncated:
		x.append("<NextMarker>%s</NextMarker>" % escape(next_marker))
	for k in contents:
		meta, st = read_meta(b, k), os.stat(data_path(b, k))
		x.append("<Contents><Key>%s</Key><LastModified>%s</LastModified><ETag>\"%s\"</ETag><Type>Normal</Type>"
				 "<Size>%d</Size><StorageClass>Standard</StorageClass><Owner><ID>stub</ID>"
				 "<DisplayName>stub</DisplayName></Owner></Contents>" % (escape(k), iso(st.st_mtime), meta["etag"], st.st_size))
	for p in prefixes:
		x.append("<CommonPrefixes><Prefix>%s</Prefix></CommonPrefixes>" % escape(p))
	return "".join(x) + "</ListBucketResult>"


class Handler(BaseHTTPRequestHandler):
	protocol_version = "HTTP/1.1"
	server_version = "OSSStub"

	def handle_any(self):
		url = urlsplit(self.path)
		q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
		host = (self.headers.get("Host") or "").rsplit(":", 1)[0]
		b = host[:-len(".localhost")] if host.endswith(".localhost") else DEFAULT_BUCKET
		key = unquote(url.path)[1:]
		n = int(self.headers.get("Content-Length") or 0)
		body = self.rfile.read(n) if n else b""
		try:
			with LOCK:
				self.route(b, key, q, body)
		except OSSError as e:
			xml = ('<?xml version="1.0" encoding="UTF-8"?>\n<Error><Code>%s</Code><Message>%s</Message>'
				   '<RequestId>%s</RequestId><HostId>%s</HostId></Error>' % (e.code, escape(e.message), uuid.uuid4().hex, escape(host)))
			self.reply(e.status, xml.encode(), {"Content-Type": "application/xml"})

	do_GET = do_PUT = do_HEAD = do_DELETE = do_POST = handle_any

	def reply(self, status, body=b"", headers=None):
		self.send_response(status)
		self.send_header("x-oss-request-id", uuid.uuid4().hex)
		for k, v in (headers or {}).items():
			self.send_header(k, v)
		if "Content-Length" not in (headers or {}):
			self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		if self.command != "HEAD":
			self.wfile.write(body)

	def xml(self, text):
		self.reply(200, ('<?xml version="1.0" encoding="UTF-8"?>\n' + text).encode("utf-8"), {"Content-Type": "application/xml"})

	def route(self, b, key, q, body):
		m = self.command
		if not key:
			if "acl" in q:
				need_bucket(b)
				if m == "PUT":
					create_bucket(b, self.headers.get("x-oss-acl") or "private")
					return self.reply(200)
				with open(acl_path(b)) as f:
					acl = f.read()
				return self.xml("<AccessControlPolicy><Owner><ID>stub</ID><DisplayName>stub</DisplayName></Owner>"
								"<AccessControlList><Grant>%s</Grant></AccessControlList></AccessControlPolicy>" % acl)
			if m == "PUT":
				create_bucket(b, self.headers.get("x-oss-acl"))
				return self.reply(200, headers={"Location": "/" + b})
			need_bucket(b)
			if m == "DELETE":
				if next(all_keys(b), None):
					raise OSSError(409, "BucketNotEmpty", "The bucket you tried to delete is not empty.")
				shutil.rmtree(bucket_dir(b))
				shutil.rmtree(os.path.join(ROOT, ".meta", b), ignore_errors=True)
				os.remove(acl_path(b))
				return self.reply(204)
			if m == "HEAD":
				return self.reply(200)
			return self.xml(list_xml(b, q))
		need_bucket(b, key)
		if m == "PUT":
			src = self.headers.get("x-oss-copy-source")
			headers = {h: self.headers[h] for h in KEPT if self.headers.get(h)}
			headers.update({h: v for h, v in self.headers.items() if h.lower().startswith("x-oss-meta-")})
			if src:
				# SDK 1.2.3 sends the source raw (UTF-8 bytes, not URL-encoded)
				sb, _, sk = unquote(src.encode("latin-1").decode("utf-8", "replace")).lstrip("/").partition("/")
				need_bucket(sb, sk)
				smeta = read_meta(sb, sk)
				with open(data_path(sb, sk), "rb") as f:
					data = f.read()
				if (self.headers.get("x-oss-metadata-directive") or "COPY").upper() != "REPLACE":
					headers = smeta["headers"]
				meta = write_object(b, key, data, headers)
				return self.xml("<CopyObjectResult><LastModified>%s</LastModified><ETag>\"%s\"</ETag></CopyObjectResult>"
								% (iso(os.stat(data_path(b, key)).st_mtime), meta["etag"]))
			meta = write_object(b, key, body, headers)
			return self.reply(200, headers={"ETag": '"%s"' % meta["etag"]})
		if m == "DELETE":
			delete_object(b, key)
			return self.reply(204)
		meta = read_meta(b, key)
		st = os.stat(data_path(b, key))
		headers = {"Content-Type": "application/octet-stream"}
		headers.update(meta["headers"])
		headers.update({"Content-Length": str(st.st_size), "ETag": '"%s"' % meta["etag"],
						"Last-Modified": email.utils.formatdate(st.st_mtime, usegmt=True)})
		data = b""
		if m == "GET":
			with open(data_path(b, key), "rb") as f:
				data = f.read()
		self.reply(200, data, headers)


def main():
	global ROOT, DEFAULT_BUCKET
	p = argparse.ArgumentParser(description="Aliyun OSS stand-in for local runs and tests")
	p.add_argument("--dir", default=os.environ.get("OSS_STUB_DIR", "target/oss-data"), help="folder that holds the objects")
	p.add_argument("--port", type=int, default=int(os.environ.get("OSS_STUB_PORT", "9700")))
	p.add_argument("--bucket", default=os.environ.get("OSS_STUB_BUCKET", "hrp"), help="bucket for CNAME-style requests")
	a = p.parse_args()
	ROOT, DEFAULT_BUCKET = os.path.abspath(a.dir), a.bucket
	create_bucket(DEFAULT_BUCKET, None)
	server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
	print("OSS stand-in on http://127.0.0.1:%d, bucket %s, folder %s" % (a.port, DEFAULT_BUCKET, ROOT), flush=True)
	server.serve_forever()


if __name__ == "__main__":
	main()
