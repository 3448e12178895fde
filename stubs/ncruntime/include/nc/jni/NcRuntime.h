/* Stand-in for the connector runtime that ships with the IDE (nc/jni/NcRuntime.h): a plain
   replacement, so that generated connectors build and run without it. It also defines, as weak
   symbols, the native methods of its Java side (com.sun.nc), which each connector library holds. */
#ifndef NC_JNI_NCRUNTIME_H
#define NC_JNI_NCRUNTIME_H

#include <jni.h>
#include <cstring>
#include <exception>
#include <string>
#include "nc/NcContainer.h"
#include "nc/NcArrayCont.h"

namespace Nc {

	// Thrown where a Java exception is already pending.
	struct ExceptionThrown { };

	class NcRuntime {
	public:
		// A copy of the string, for the caller to delete.
		static char *GetStringNative(JNIEnv *env, jstring str) {
			const char *chars = env->GetStringUTFChars(str, NULL);
			if (chars == NULL)
				throw ExceptionThrown();
			char *copy = new char[std::strlen(chars) + 1];
			std::strcpy(copy, chars);
			env->ReleaseStringUTFChars(str, chars);
			return copy;
		}
		static jstring NewStringNative(JNIEnv *env, const char *chars) {
			return (chars == NULL) ? NULL : env->NewStringUTF(chars);
		}
		static void *objalloc(size_t size) { return ::operator new(size); }
		static void objcopy(void *to, void *from, size_t size) { std::memcpy(to, from, size); }
	};

	// The characters of a com.sun.nc.NCTString, which it owns.
	class NcStringCont : public NcContainer<const char *> {
	public:
		NcStringCont(jlong natRT, char *chars) : NcContainer<const char *>(natRT, &this->chars), chars(chars) { }
		void release(bool owns) {
			delete[] chars;
			delete this;
		}
	private:
		const char *chars;
	};

	namespace JNI {
		// The C++ exception being handled, as a java.lang.RuntimeException.
		class NcException {
		public:
			NcException(JNIEnv *env, const char *type = NULL) : env(env) {
				message = "C++ exception";
				if (type != NULL) {
					message += " of type ";
					message += type;
				}
				try {
					if (std::current_exception())
						std::rethrow_exception(std::current_exception());
				}
				catch (const std::exception &e) {
					message += ": ";
					message += e.what();
				}
				catch (...) { }
			}
			void doThrow() {
				env->ThrowNew(env->FindClass("java/lang/RuntimeException"), message.c_str());
			}
		private:
			JNIEnv *env;
			std::string message;
		};
	}
}

extern "C" {
	JNIEXPORT void JNICALL __attribute__((weak))
	Java_com_sun_nc_NcObject__1release(JNIEnv *env, jclass cls, jlong natRT, jlong cont, jboolean owns) {
		reinterpret_cast<Nc::Container *>(cont)->release(owns);
	}
	JNIEXPORT jlong JNICALL __attribute__((weak))
	Java_com_sun_nc_NcArray__1element(JNIEnv *env, jclass cls, jlong natRT, jlong cont, jint i) {
		return reinterpret_cast<jlong>(reinterpret_cast<Nc::ArrayCont *>(cont)->element(i));
	}
	JNIEXPORT void JNICALL __attribute__((weak))
	Java_com_sun_nc_NcArray__1setElement(JNIEnv *env, jclass cls, jlong natRT, jlong cont, jint i, jlong from) {
		reinterpret_cast<Nc::ArrayCont *>(cont)->setElement(i, reinterpret_cast<Nc::Container *>(from));
	}
	JNIEXPORT jlong JNICALL __attribute__((weak))
	Java_com_sun_nc_NCTString__1new(JNIEnv *env, jclass cls, jlong natRT, jstring str) {
		try {
			return reinterpret_cast<jlong>(new Nc::NcStringCont(natRT, Nc::NcRuntime::GetStringNative(env, str)));
		}
		catch (Nc::ExceptionThrown) {
			return 0;
		}
	}
}

#endif
