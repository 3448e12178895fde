/*
 * dwarf_jni.c - libdwarf_jni, the native side of com.sun.tools.nct.bids:
 * DwarfReader (CU and DIE traversal), DwarfNode (tags, offsets, attribute
 * readers) and CheckBids (ELF checks). Built on libdwarf (DWARF 2-5) and libelf.
 *
 * Handles passed to Java: the reader handle is a malloc'ed struct dw;
 * a DIE handle is the Dwarf_Die itself, freed by DwarfFreeDie.
 * Reference attributes answer offsets relative to the CU header, so that
 * (DwarfDieOffset(cuDie) - DwarfDieCUOffset(cuDie)) + ref == DwarfDieOffset(target).
 * Attribute readers answer null/0 for a missing attribute; nothing here throws.
 */
#include <fcntl.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <gelf.h>
#include <dwarf.h>
#include <libdwarf.h>
#include "com_sun_tools_nct_bids_CheckBids.h"
#include "com_sun_tools_nct_bids_DwarfNode.h"
#include "com_sun_tools_nct_bids_DwarfReader.h"

struct dw { Dwarf_Debug dbg; int ptrsize, little; };
#define DW(h)  ((struct dw *)(intptr_t)(h))
#define DIE(h) ((Dwarf_Die)(intptr_t)(h))
/* true when a libdwarf call answers DW_DLV_OK; an error it reports (through the local
 * 'err', with the local 'dbg') is freed, and the value is taken as absent */
#define OK(call) ((res = (call)) == DW_DLV_OK || (res == DW_DLV_ERROR && (dwarf_dealloc_error(dbg, err), 0)))

/* ---- ELF probing (CheckBids, DwarfInit) ---- */

struct elfinfo { int cls, little, type, debug; };

static int probe(JNIEnv *env, jstring jpath, struct elfinfo *info)
{
  const char *path;
  int fd, ok = 0;
  Elf *elf;
  GElf_Ehdr eh;

  if (jpath == NULL || (path = (*env)->GetStringUTFChars(env, jpath, NULL)) == NULL)
    return 0;
  fd = open(path, O_RDONLY);
  (*env)->ReleaseStringUTFChars(env, jpath, path);
  if (fd < 0 || elf_version(EV_CURRENT) == EV_NONE) {
    if (fd >= 0) close(fd);
    return 0;
  }
  if ((elf = elf_begin(fd, ELF_C_READ, NULL)) != NULL && elf_kind(elf) == ELF_K_ELF
      && gelf_getehdr(elf, &eh) != NULL) {
    Elf_Scn *scn = NULL;
    size_t shstrndx;
    ok = 1;
    info->cls = eh.e_ident[EI_CLASS];
    info->little = eh.e_ident[EI_DATA] == ELFDATA2LSB;
    info->type = eh.e_type;
    info->debug = 0;
    if (elf_getshdrstrndx(elf, &shstrndx) == 0)
      while (!info->debug && (scn = elf_nextscn(elf, scn)) != NULL) {
        GElf_Shdr sh;
        const char *name;
        if (gelf_getshdr(scn, &sh) && sh.sh_type != SHT_NOBITS && sh.sh_size > 0
            && (name = elf_strptr(elf, shstrndx, sh.sh_name)) != NULL)
          info->debug = !strcmp(name, ".debug_info") || !strcmp(name, ".zdebug_info");
      }
  }
  if (elf) elf_end(elf);
  close(fd);
  return ok;
}

JNIEXPORT jboolean JNICALL Java_com_sun_tools_nct_bids_CheckBids_hasBids
  (JNIEnv *env, jclass cls, jstring path)
{
  struct elfinfo i;
  return probe(env, path, &i) && i.debug;
}

JNIEXPORT jboolean JNICALL Java_com_sun_tools_nct_bids_CheckBids_isBidsSupported
  (JNIEnv *env, jclass cls, jstring path)
{
  struct elfinfo i;
  return probe(env, path, &i) && (i.type == ET_DYN || i.type == ET_EXEC);
}

JNIEXPORT jboolean JNICALL Java_com_sun_tools_nct_bids_CheckBids_isBidsLP64
  (JNIEnv *env, jclass cls, jstring path)
{
  struct elfinfo i;
  return probe(env, path, &i) && i.cls == ELFCLASS64;
}

/* ---- DwarfReader ---- */

JNIEXPORT jlong JNICALL Java_com_sun_tools_nct_bids_DwarfReader_DwarfInit
  (JNIEnv *env, jobject self, jstring jpath)
{
  struct elfinfo info;
  struct dw *d;
  const char *path;
  Dwarf_Debug dbg = NULL;
  Dwarf_Error err = NULL;
  int res;

  if (!probe(env, jpath, &info) || !info.debug
      || (path = (*env)->GetStringUTFChars(env, jpath, NULL)) == NULL)
    return 0;
  res = dwarf_init_path(path, NULL, 0, DW_DLC_READ, DW_GROUPNUMBER_ANY,
                        NULL, NULL, &dbg, NULL, 0, NULL, &err);
  (*env)->ReleaseStringUTFChars(env, jpath, path);
  if (res != DW_DLV_OK) {
    if (res == DW_DLV_ERROR) dwarf_dealloc_error(dbg, err);
    return 0;
  }
  if ((d = malloc(sizeof *d)) == NULL) {
    dwarf_finish(dbg, &err);
    return 0;
  }
  d->dbg = dbg;
  d->ptrsize = info.cls == ELFCLASS64 ? 8 : 4;
  d->little = info.little;
  return (jlong)(intptr_t)d;
}

JNIEXPORT void JNICALL Java_com_sun_tools_nct_bids_DwarfReader_DwarfFini
  (JNIEnv *env, jobject self, jlong h)
{
  Dwarf_Error err = NULL;
  if (!h) return;
  dwarf_finish(DW(h)->dbg, &err);
  free(DW(h));
}

/* Advances to the next compilation unit; type, partial and skeleton units are skipped. */
JNIEXPORT jboolean JNICALL Java_com_sun_tools_nct_bids_DwarfReader_DwarfNextCuHeader
  (JNIEnv *env, jobject self, jlong h)
{
  Dwarf_Debug dbg;
  Dwarf_Error err = NULL;
  Dwarf_Unsigned len, typeoff, next;
  Dwarf_Half ver, asize, lsize, esize, utype, tag;
  Dwarf_Off abbrev;
  Dwarf_Sig8 sig;
  Dwarf_Die die;
  int res, cu;

  if (!h) return JNI_FALSE;
  dbg = DW(h)->dbg;
  while (OK(dwarf_next_cu_header_d(dbg, 1, &len, &ver, &abbrev, &asize, &lsize, &esize,
                                   &sig, &typeoff, &next, &utype, &err))) {
    cu = 0;
    if (OK(dwarf_siblingof_b(dbg, NULL, 1, &die, &err))) {
      cu = OK(dwarf_tag(die, &tag, &err)) && tag == DW_TAG_compile_unit;
      dwarf_dealloc_die(die);
    }
    if (cu) return JNI_TRUE;
  }
  return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_sun_tools_nct_bids_DwarfReader_DwarfSiblingDie
  (JNIEnv *env, jclass cls, jlong h, jlong die)
{
  Dwarf_Debug dbg;
  Dwarf_Error err = NULL;
  Dwarf_Die sib = NULL;
  int res;

  if (!h) return 0;
  dbg = DW(h)->dbg;
  return OK(dwarf_siblingof_b(dbg, DIE(die), 1, &sib, &err)) ? (jlong)(intptr_t)sib : 0;
}

JNIEXPORT jlong JNICALL Java_com_sun_tools_nct_bids_DwarfReader_DwarfChild
  (JNIEnv *env, jclass cls, jlong h, jlong die)
{
  Dwarf_Debug dbg;
  Dwarf_Error err = NULL;
  Dwarf_Die child = NULL;
  int res;

  if (!h || !die) return 0;
  dbg = DW(h)->dbg;
  return OK(dwarf_child(DIE(die), &child, &err)) ? (jlong)(intptr_t)child : 0;
}

JNIEXPORT void JNICALL Java_com_sun_tools_nct_bids_DwarfReader_DwarfFreeDie
  (JNIEnv *env, jclass cls, jlong h, jlong die)
{
  if (die) dwarf_dealloc_die(DIE(die));
}

/* The CU's file names; index k is DWARF file number k (slot 0 is null for DWARF 2-4). */
JNIEXPORT jobjectArray JNICALL Java_com_sun_tools_nct_bids_DwarfReader_DwarfReadFilenames
  (JNIEnv *env, jclass cls, jlong h, jlong die)
{
  Dwarf_Debug dbg = h ? DW(h)->dbg : NULL;
  Dwarf_Error err = NULL;
  Dwarf_Unsigned ver;
  Dwarf_Small tables;
  Dwarf_Line_Context ctx;
  Dwarf_Signed base = 1, count = 0, end, n = 0, i;
  char **files = NULL;
  jobjectArray arr;
  jclass str = (*env)->FindClass(env, "java/lang/String");
  int res;

  if (str == NULL) return NULL;
  if (h && die) {
    if (OK(dwarf_srclines_b(DIE(die), &ver, &tables, &ctx, &err))) {
      if (!OK(dwarf_srclines_files_indexes(ctx, &base, &count, &end, &err)))
        base = ver >= 5 ? 0 : 1;
      dwarf_srclines_dealloc_b(ctx);
    }
    if (!OK(dwarf_srcfiles(DIE(die), &files, &n, &err)))
      n = 0;
  }
  arr = (*env)->NewObjectArray(env, (jsize)(n + base), str, NULL);
  for (i = 0; i < n; i++) {
    if (arr) {
      jstring s = (*env)->NewStringUTF(env, files[i]);
      (*env)->SetObjectArrayElement(env, arr, (jsize)(i + base), s);
      (*env)->DeleteLocalRef(env, s);
    }
    dwarf_dealloc(dbg, files[i], DW_DLA_STRING);
  }
  if (files) dwarf_dealloc(dbg, files, DW_DLA_LIST);
  return arr;
}

JNIEXPORT jlong JNICALL Java_com_sun_tools_nct_bids_DwarfReader_getPointerSize
  (JNIEnv *env, jclass cls, jlong h)
{
  return h ? DW(h)->ptrsize : 4;
}

JNIEXPORT jboolean JNICALL Java_com_sun_tools_nct_bids_DwarfReader_isLittleEndian
  (JNIEnv *env, jclass cls, jlong h)
{
  return h && DW(h)->little;
}

/* ---- DwarfNode: DIE data ---- */

JNIEXPORT jint JNICALL Java_com_sun_tools_nct_bids_DwarfNode_DwarfTag
  (JNIEnv *env, jclass cls, jlong h, jlong die)
{
  Dwarf_Debug dbg = h ? DW(h)->dbg : NULL;
  Dwarf_Error err = NULL;
  Dwarf_Half tag = 0;
  int res;
  return die && OK(dwarf_tag(DIE(die), &tag, &err)) ? tag : 0;
}

JNIEXPORT jlong JNICALL Java_com_sun_tools_nct_bids_DwarfNode_DwarfDieOffset
  (JNIEnv *env, jclass cls, jlong h, jlong die)
{
  Dwarf_Debug dbg = h ? DW(h)->dbg : NULL;
  Dwarf_Error err = NULL;
  Dwarf_Off off = 0;
  int res;
  return die && OK(dwarf_dieoffset(DIE(die), &off, &err)) ? (jlong)off : 0;
}

JNIEXPORT jlong JNICALL Java_com_sun_tools_nct_bids_DwarfNode_DwarfDieCUOffset
  (JNIEnv *env, jclass cls, jlong h, jlong die)
{
  Dwarf_Debug dbg = h ? DW(h)->dbg : NULL;
  Dwarf_Error err = NULL;
  Dwarf_Off off = 0;
  int res;
  return die && OK(dwarf_die_CU_offset(DIE(die), &off, &err)) ? (jlong)off : 0;
}

/* ---- DwarfNode: attribute readers; a missing or unreadable attribute gives null/0 ---- */

enum kind { NONE, SIGNED, UNSIGNED, BLOCK, STRING };

struct val {
  enum kind kind;
  long long s;
  unsigned long long u;
  Dwarf_Unsigned len;
  const unsigned char *data;
  char *str;
};

/* Reads attribute 'at' of 'die' into v; the attribute (needed for BLOCK/STRING data)
 * is returned for the caller to free with release(). */
static Dwarf_Attribute fetch(jlong h, jlong die, jint at, struct val *v, Dwarf_Block **blk)
{
  Dwarf_Debug dbg = h ? DW(h)->dbg : NULL;
  Dwarf_Error err = NULL;
  Dwarf_Attribute a = NULL;
  Dwarf_Half form;
  Dwarf_Signed s;
  Dwarf_Unsigned u;
  Dwarf_Ptr p;
  int res;

  v->kind = NONE;
  *blk = NULL;
  if (!h || !die || !OK(dwarf_attr(DIE(die), (Dwarf_Half)at, &a, &err)))
    return NULL;
  if (!OK(dwarf_whatform(a, &form, &err)))
    return a;
  switch (form) {
  case DW_FORM_sdata: case DW_FORM_implicit_const:
    if (OK(dwarf_formsdata(a, &s, &err))) v->kind = SIGNED, v->s = s;
    break;
  case DW_FORM_data1: case DW_FORM_data2: case DW_FORM_data4: case DW_FORM_data8:
  case DW_FORM_udata:
    if (OK(dwarf_formudata(a, &u, &err))) v->kind = UNSIGNED, v->u = u;
    break;
  case DW_FORM_block1: case DW_FORM_block2: case DW_FORM_block4: case DW_FORM_block:
    if (OK(dwarf_formblock(a, blk, &err)))
      v->kind = BLOCK, v->len = (*blk)->bl_len, v->data = (*blk)->bl_data;
    break;
  case DW_FORM_exprloc:
    if (OK(dwarf_formexprloc(a, &u, &p, &err))) v->kind = BLOCK, v->len = u, v->data = p;
    break;
  default:
    if (OK(dwarf_formstring(a, &v->str, &err))) v->kind = STRING;
    break;
  }
  return a;
}

static void release(jlong h, Dwarf_Attribute a, Dwarf_Block *blk)
{
  if (blk) dwarf_dealloc(DW(h)->dbg, blk, DW_DLA_BLOCK);
  if (a) dwarf_dealloc_attribute(a);
}

/* Decimal text of a constant value, NULL otherwise. */
static jstring number(JNIEnv *env, const struct val *v)
{
  char buf[32];
  if (v->kind == SIGNED) snprintf(buf, sizeof buf, "%lld", v->s);
  else if (v->kind == UNSIGNED) snprintf(buf, sizeof buf, "%llu", v->u);
  else return NULL;
  return (*env)->NewStringUTF(env, buf);
}

static unsigned long long uleb(const unsigned char *p, const unsigned char *end, int *ok)
{
  unsigned long long r = 0;
  int shift = 0;
  for (*ok = 0; p < end && shift < 64; shift += 7) {
    r |= (unsigned long long)(*p & 0x7f) << shift;
    if (!(*p++ & 0x80)) { *ok = 1; break; }
  }
  return r;
}

/* the constant value of an attribute (kind NONE when absent or not a constant) */
static void constant(jlong h, jlong die, int at, struct val *v)
{
  Dwarf_Block *blk;
  Dwarf_Attribute a = fetch(h, die, at, v, &blk);
  release(h, a, blk);
  if (v->kind != SIGNED && v->kind != UNSIGNED) v->kind = NONE;
}

/* an unsigned constant attribute of die, 0 if absent */
static unsigned long long uconst(jlong h, jlong die, int at)
{
  struct val v;
  constant(h, die, at, &v);
  return v.kind == UNSIGNED ? v.u : v.kind == SIGNED && v.s > 0 ? (unsigned long long)v.s : 0;
}

/* byte size of die, else of the type it refers to (through typedefs and qualifiers) */
static unsigned long long bytesize(jlong h, Dwarf_Die die)
{
  Dwarf_Debug dbg = DW(h)->dbg;
  Dwarf_Error err = NULL;
  Dwarf_Attribute a;
  Dwarf_Off off;
  Dwarf_Die cur = die, next;
  unsigned long long size = 0;
  int res, found, depth;

  for (depth = 0; depth < 16; depth++) {
    if ((size = uconst(h, (jlong)(intptr_t)cur, DW_AT_byte_size))
        || !OK(dwarf_attr(cur, DW_AT_type, &a, &err)))
      break;
    found = OK(dwarf_global_formref(a, &off, &err)) && OK(dwarf_offdie_b(dbg, off, 1, &next, &err));
    dwarf_dealloc_attribute(a);
    if (!found) break;
    if (cur != die) dwarf_dealloc_die(cur);
    cur = next;
  }
  if (cur != die) dwarf_dealloc_die(cur);
  return size;
}

/* DWARF 5 places a bit-field member by DW_AT_data_bit_offset alone. For it, answer the
 * DWARF 2-4 view the readers expect: DW_AT_data_member_location, the byte offset of the
 * storage unit holding the field, and DW_AT_bit_offset, the offset of the field's most
 * significant bit from that of the unit. */
static int bitfield(jlong h, jlong die, jint at, struct val *v)
{
  unsigned long long dbo, bits, size, unit, bit;
  struct val d;

  constant(h, die, DW_AT_data_bit_offset, &d);
  if (d.kind == NONE) return 0;
  dbo = d.kind == UNSIGNED ? d.u : (unsigned long long)d.s;
  if (!(bits = uconst(h, die, DW_AT_bit_size)) || !(size = bytesize(h, DIE(die))))
    return 0;
  unit = dbo / 8 / size * size;
  bit = dbo - unit * 8;
  v->kind = SIGNED;   /* negative for a field running past its unit, as gcc's DWARF 4 */
  v->s = at == DW_AT_data_member_location ? (long long)unit
       : DW(h)->little ? (long long)(size * 8) - (long long)(bit + bits) : (long long)bit;
  return 1;
}

/* constant forms only */
JNIEXPORT jstring JNICALL Java_com_sun_tools_nct_bids_DwarfNode_Dwarf_1read_1constant_1attribute
  (JNIEnv *env, jclass cls, jlong h, jlong die, jint at)
{
  struct val v;
  Dwarf_Block *blk;
  Dwarf_Attribute a = fetch(h, die, at, &v, &blk);
  jstring r;

  if (!a && at == DW_AT_bit_offset) bitfield(h, die, at, &v);
  r = number(env, &v);
  release(h, a, blk);
  return r;
}

/* bounds and counts: constant forms; references and expressions (variable bounds) give null */
JNIEXPORT jstring JNICALL Java_com_sun_tools_nct_bids_DwarfNode_Dwarf_1read_1bcr_1attribute
  (JNIEnv *env, jclass cls, jlong h, jlong die, jint at)
{
  return Java_com_sun_tools_nct_bids_DwarfNode_Dwarf_1read_1constant_1attribute(env, cls, h, die, at);
}

/* const_value: a constant in decimal, a string as is, a block of up to 8 bytes
 * as the unsigned number it holds in target byte order */
JNIEXPORT jstring JNICALL Java_com_sun_tools_nct_bids_DwarfNode_Dwarf_1read_1bcs_1attribute
  (JNIEnv *env, jclass cls, jlong h, jlong die, jint at)
{
  struct val v;
  Dwarf_Block *blk;
  Dwarf_Attribute a = fetch(h, die, at, &v, &blk);
  jstring r = NULL;

  if (v.kind == STRING) {
    r = (*env)->NewStringUTF(env, v.str);
  } else if (v.kind == BLOCK && v.len <= 8) {
    unsigned long long u = 0;
    Dwarf_Unsigned i;
    for (i = 0; i < v.len; i++)
      u |= (unsigned long long)v.data[DW(h)->little ? i : v.len - 1 - i] << (8 * i);
    v.kind = UNSIGNED, v.u = u;
    r = number(env, &v);
  } else {
    r = number(env, &v);
  }
  release(h, a, blk);
  return r;
}

JNIEXPORT jstring JNICALL Java_com_sun_tools_nct_bids_DwarfNode_Dwarf_1read_1flag_1attribute
  (JNIEnv *env, jclass cls, jlong h, jlong die, jint at)
{
  Dwarf_Debug dbg = h ? DW(h)->dbg : NULL;
  Dwarf_Error err = NULL;
  Dwarf_Attribute a = NULL;
  Dwarf_Bool flag;
  jstring r = NULL;
  int res;

  if (!h || !die || !OK(dwarf_attr(DIE(die), (Dwarf_Half)at, &a, &err)))
    return NULL;
  if (OK(dwarf_formflag(a, &flag, &err)))
    r = (*env)->NewStringUTF(env, flag ? "true" : "false");
  dwarf_dealloc_attribute(a);
  return r;
}

/* data_member_location: the constant form, or the N of "DW_OP_plus_uconst N" (or
 * "DW_OP_constu N"); other location expressions give null. See bitfield(). */
JNIEXPORT jstring JNICALL Java_com_sun_tools_nct_bids_DwarfNode_Dwarf_1read_1loclist_1attribute
  (JNIEnv *env, jclass cls, jlong h, jlong die, jint at)
{
  struct val v;
  Dwarf_Block *blk;
  Dwarf_Attribute a = fetch(h, die, at, &v, &blk);
  jstring r = NULL;

  if (v.kind == BLOCK && v.len > 1
      && (v.data[0] == DW_OP_plus_uconst || v.data[0] == DW_OP_constu)) {
    int ok;
    const unsigned char *end = v.data + v.len;
    unsigned long long u = uleb(v.data + 1, end, &ok);
    v.kind = NONE;
    if (ok) v.kind = UNSIGNED, v.u = u;
  } else if (!a && at == DW_AT_data_member_location) {
    bitfield(h, die, at, &v);
  }
  r = number(env, &v);
  release(h, a, blk);
  return r;
}

/* offset of the referenced DIE relative to the header of the referring DIE's CU, 0 if none */
JNIEXPORT jlong JNICALL Java_com_sun_tools_nct_bids_DwarfNode_Dwarf_1read_1ref_1attribute
  (JNIEnv *env, jclass cls, jlong h, jlong die, jint at)
{
  Dwarf_Debug dbg = h ? DW(h)->dbg : NULL;
  Dwarf_Error err = NULL;
  Dwarf_Attribute a = NULL;
  Dwarf_Half form;
  Dwarf_Off target, cu, culen;
  jlong r = 0;
  int res;

  if (!h || !die || !OK(dwarf_attr(DIE(die), (Dwarf_Half)at, &a, &err)))
    return 0;
  if (OK(dwarf_whatform(a, &form, &err)) && form != DW_FORM_ref_sig8
      && OK(dwarf_global_formref(a, &target, &err))
      && OK(dwarf_die_CU_offset_range(DIE(die), &cu, &culen, &err)))
    r = (jlong)target - (jlong)cu;
  dwarf_dealloc_attribute(a);
  return r;
}

JNIEXPORT jstring JNICALL Java_com_sun_tools_nct_bids_DwarfNode_Dwarf_1read_1string_1attribute
  (JNIEnv *env, jclass cls, jlong h, jlong die, jint at)
{
  Dwarf_Debug dbg = h ? DW(h)->dbg : NULL;
  Dwarf_Error err = NULL;
  Dwarf_Attribute a = NULL;
  char *s;
  jstring r = NULL;
  int res;

  if (!h || !die || !OK(dwarf_attr(DIE(die), (Dwarf_Half)at, &a, &err)))
    return NULL;
  if (OK(dwarf_formstring(a, &s, &err)))
    r = (*env)->NewStringUTF(env, s);
  dwarf_dealloc_attribute(a);
  return r;
}
